/*
 * Turns a millisecond timestamp into a relative label such as minutes, hours, days, weeks or
 * months ago. All labels and formats are static fields loaded by the first getInstance call. If
 * formatRelative runs before that call, String.format receives a null format and throws. The
 * buckets are tested in order, and the first match wins.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

import nl.obbetix.res.StringIds;

public final class RelativeTimeFormatter extends DateUtils {
	private static RelativeTimeFormatter instance;
	private  static String justNowString;
	private static String minutesAgoFormat;
	private static String hoursAgoFormat;
	private static String hourAgoFormat;
    private static String todayString;
    private static String yesterdayString;
    private static String monthAgoFormat;
    private static String daysAgoFormat;
    private static String weeksAgoFormat;
    private static String oneWeekAgoFormat;
    private static String monthsAgoFormat;
    /**
     * Added to the timestamp before the hour and minute split, so that difference is counted from
     * one hour after the timestamp.
     */
    private static long hourMillis = 3600000L;
	
	public static String formatRelative(final long timestamp) {
		final Calendar nowCal = Calendar.getInstance();
        final Calendar timestampCal = Calendar.getInstance();
        timestampCal.setTimeInMillis(timestamp);
        // Example: a timestamp 3h30m old gives a diff of 2h30m, so hoursAgo is 2 and minutesAgo is
        // 30, which selects the hours format with 2.
        final long diff = nowCal.getTimeInMillis() - (timestampCal.getTimeInMillis()+hourMillis);
        final long hoursAgo = diff / HOUR_IN_MILLIS;
        // The minutes left over after whole hours; used only when hoursAgo is zero or below.
        final long minutesAgo = (diff / MINUTE_IN_MILLIS) - (60 * hoursAgo);
        String relativeString = "";

        //If the timestamp is today.
        final boolean isToday = isToday(timestamp);

        //If the timestamp is yesterday.
        final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timestamp);
		final Calendar yesterdayCal = Calendar.getInstance();
		yesterdayCal.add(Calendar.DATE, -1);
		// Compares year and day of year against a calendar moved back one day, which also handles
		// the first of January.
		final boolean isYesterday = (yesterdayCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR) && yesterdayCal.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR));

        // Catches timestamps between two and twenty-five hours old, before the today and yesterday
        // checks.
        if ((hoursAgo > 0) && (hoursAgo < 24)) {
			if (hoursAgo == 1) {
				relativeString = String.format(hourAgoFormat, hoursAgo);
			} else {
                relativeString = String.format(hoursAgoFormat, hoursAgo);
			}
		} else if (hoursAgo <= 0) {
			if (minutesAgo > 0) {
				relativeString = String.format(minutesAgoFormat, minutesAgo);
			} else {
				relativeString = justNowString;
			}
		} else if (isToday) {
			relativeString = todayString;
		} else if (isYesterday) {
			relativeString = yesterdayString;
		} else if (nowCal.getTimeInMillis() - timestamp < WEEK_IN_MILLIS) {
			final long daysAgo = (nowCal.getTimeInMillis() - timestamp) / DAY_IN_MILLIS;
            relativeString = String.format(daysAgoFormat, daysAgo);
		} else if (nowCal.getTimeInMillis() - timestamp < 14*24*3600*1000) {
			final long weeksAgo = (nowCal.getTimeInMillis() - timestamp) / (WEEK_IN_MILLIS);
            // Dividing by one week yields 1 for any age from 7 to 13 days.
            relativeString = String.format(oneWeekAgoFormat, weeksAgo);
		} else if (nowCal.getTimeInMillis() - timestamp < 28L*24*3600*1000) {
			final long weeksAgo = (nowCal.getTimeInMillis() - timestamp) / (WEEK_IN_MILLIS);
            relativeString = String.format(weeksAgoFormat, weeksAgo);
		} else if (nowCal.getTimeInMillis() - timestamp < 56L*24*3600*1000) {
			// Months are counted as four weeks, so 30 days old gives 30/28 = 1 with the
			// single-month format.
			final long monthsAgo = (nowCal.getTimeInMillis() - timestamp) / (4 * WEEK_IN_MILLIS);
            relativeString = String.format(monthAgoFormat, monthsAgo);
		} else {
			// Example: 60 days old gives 60/28 = 2 with the plural months format.
			final long monthsAgo = (nowCal.getTimeInMillis() - timestamp) / (4 * WEEK_IN_MILLIS);
            relativeString = String.format(monthsAgoFormat, monthsAgo);
		}
		return relativeString;
	}
	
	/**
	 * Only the first call loads the strings, using that caller's resources; later calls ignore
	 * their context.
	 */
	public static RelativeTimeFormatter getInstance(final Context context)
    {
		if (instance == null){
			instance = new RelativeTimeFormatter();
            monthAgoFormat = context.getResources().getString(StringIds.month_ago);
            monthsAgoFormat = context.getResources().getString(StringIds.months_ago);
            oneWeekAgoFormat = context.getResources().getString(StringIds.one_week_ago);
            weeksAgoFormat = context.getResources().getString(StringIds.weeks_ago);
            daysAgoFormat = context.getResources().getString(StringIds.days_ago);
            yesterdayString = context.getResources().getString(StringIds.yesterday);
            todayString = context.getResources().getString(StringIds.today);
            justNowString = context.getResources().getString(StringIds.just_now);
            RelativeTimeFormatter.minutesAgoFormat = context.getResources().getString(StringIds.minutes_ago);
            RelativeTimeFormatter.hoursAgoFormat = context.getResources().getString(StringIds.hours_ago);
            RelativeTimeFormatter.hourAgoFormat = context.getResources().getString(StringIds.hour_ago);
		}
		return instance;
	}
}
