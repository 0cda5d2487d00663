/*
 * Builds a month grid of day Buttons in daysLayout, one horizontal row per week with Monday first,
 * padded with grey days from the neighbouring months and titled with the English month name and
 * year. Each day's status comes from date arithmetic when blocked or highlightNextWeek is set,
 * otherwise from CalendarSettings matched by day number, with limitedWindow forcing 2 outside its
 * window. addDayButton turns that status into a drawable and, for 1 and 91, a click listener that
 * reads displayedDate, daysLayout, the flags and dateSelectedListener straight from this object.
 * New settings show only after refresh rebuilds the grid.
 */
package nl.obbetix.custom.datepicker.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;

import nl.obbetix.R;

public final class CalendarView {
    private final TextView monthTitle;
    private final ImageButton previousButton;
    private final ImageButton nextButton;
    /**
     * Holds one LinearLayout per week row whose children are all Buttons; the select listeners
     * cast them on that basis.
     */
    LinearLayout daysLayout;
    /**
     * When this or highlightNextWeek is true, status comes from date arithmetic and the settings
     * are ignored.
     */
    Boolean blocked;
    Boolean highlightNextWeek;
    /**
     * Any moment in the shown month; only its year and month shape the grid and the dates the
     * listeners report.
     */
    Date displayedDate;
    CalendarRefreshListener refreshListener = null;
    OnDateSelectedListener dateSelectedListener = null;
    private Boolean weekendsEnabled = true;
    private int counter = 0;
    private Context context;
    private Boolean limitedWindow;
    /**
     * Null until setCalendarSettings; while null every settings-based status is -1, an inactive
     * grey day.
     */
    private CalendarSettings calendarSettings;

    public CalendarView(Context context, LinearLayout calendarLayout, LinearLayout daysLayout, Boolean isBlocked) {
        this.blocked = isBlocked;
        this.weekendsEnabled = Boolean.valueOf(context.getResources().getBoolean(R.bool.weekends_enabled));
        this.context = context;
        this.daysLayout = daysLayout;
        this.monthTitle = (TextView) calendarLayout.findViewById(R.id.month_title);
        this.monthTitle.setTextColor(Color.WHITE);
        this.previousButton = (ImageButton) calendarLayout.findViewById(R.id.previous_month);
        this.nextButton = (ImageButton) calendarLayout.findViewById(R.id.next_month);
        this.limitedWindow = Boolean.valueOf(context.getResources().getBoolean(R.bool.limited_booking_window));
        this.highlightNextWeek = Boolean.valueOf(context.getResources().getBoolean(R.bool.highlight_next_week));
        // Runs only after the views and all flags are assigned, since building the grid reads
        // them; today's month is shown first.
        setCalendar(new Date());
        this.previousButton.setOnClickListener(new PreviousMonthClickListener(this));
        this.nextButton.setOnClickListener(new NextMonthClickListener(this));
    }

    /**
     * Returns the status of the settings day whose day of month equals day. Month and year are not
     * compared, since the settings hold the displayed month. Returns -1 with no
     * settings or no match, and a non-numeric status throws NumberFormatException.
     */
    private int getDayStatus(int day) {
        if (this.calendarSettings == null || this.calendarSettings.getDays() == null) {
            return -1;
        }
        Iterator it = this.calendarSettings.getDays().iterator();
        while (it.hasNext()) {
            CalendarDay calendarDay = (CalendarDay) it.next();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(calendarDay.getDate());
            // Only the day number is matched and the first match wins, so a duplicate day in the
            // settings is shadowed.
            if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                return Integer.parseInt(calendarDay.getStatus());
            }
        }
        return -1;
    }

    // status 1 = selectable, 91 = selectable and highlighted, 2 = not selectable
    private void addDayButton(int dayOfWeek, int day, Boolean enabled, int status, LinearLayout linearLayout) {
        // Height stays 47 px only below API 11. Otherwise it is 40 dp, e.g. 120 px at density 3.
        int height = 47;
        float density = this.context.getResources().getDisplayMetrics().density;
        // Base width is 11.3% of the screen width, e.g. 122 px for a 1080 px screen.
        double width = 0.113f * ((double) this.context.getResources().getDisplayMetrics().widthPixels);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, this.context.getResources().getDisplayMetrics());
        }
        // Past 55 px the fraction grows with screen width: for 1080 px it is 0.1125 + 121.5 * 0.68
        // / 10000 = 0.1208, giving 130 px instead of 122.
        if (width > 55.0d) {
            width = ((float) (((0.1125d * ((double) this.context.getResources().getDisplayMetrics().widthPixels)) * 0.68d) / 10000.0d) + 0.1125d) * ((double) this.context.getResources().getDisplayMetrics().widthPixels);
        }
        Button button = new Button(this.context);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) width, height);
        buttonParams.setMargins(0, 0, 0, 0);
        button.setLayoutParams(new LinearLayout.LayoutParams((int) width, height));
        // setTextSize takes sp, so this is 5 sp per density unit, e.g. 15 sp at density 3.
        button.setTextSize(5.0f * density);
        button.setText(String.valueOf(day));
        button.setTextColor(Color.WHITE);
        // A Boolean tag is never restyled by the select listeners, which only act on Integer tags
        // 1 and 91.
        button.setTag(Boolean.valueOf(false));
        // Status 2 takes effect only with a date rule on; dayOfWeek above 4 is Saturday or Sunday,
        // because columns start on Monday.
        if ((this.blocked.booleanValue() || this.limitedWindow.booleanValue() || this.highlightNextWeek.booleanValue()) && status == 2) {
            button.setBackgroundColor(Color.WHITE);
            button.setBackgroundResource(R.drawable.day_unavailable);
            button.setTextColor(Color.WHITE);
            if (dayOfWeek > 4) {
                button.setBackgroundResource(R.drawable.day_inactive);
                button.setTextColor(Color.GRAY);
            }
        } else if (!this.weekendsEnabled.booleanValue() && dayOfWeek > 4 && enabled.booleanValue()) {
            button.setBackgroundResource(R.drawable.day_inactive);
            button.setEnabled(true);
            button.setTextColor(Color.GRAY);
        } else {
            button.setBackgroundResource(R.drawable.day_inactive);
            button.setTextColor(Color.GRAY);
            // Status 3 looks unavailable but also gets no listener.
            if (status == 3) {
                button.setBackgroundResource(R.drawable.day_unavailable);
                button.setTextColor(Color.WHITE);
            } else if (status == 1) {
                button.setTextColor(Color.WHITE);
                button.setBackgroundResource(R.drawable.day_available);
                button.setEnabled(enabled.booleanValue());
                // The Integer tag lets the select listeners find this button and reset its
                // drawable later.
                button.setTag(Integer.valueOf(status));
                button.setOnClickListener(new SelectDayListener(this, day));
            } else if (status == 91) {
                button.setTextColor(Color.WHITE);
                button.setBackgroundResource(R.drawable.day_highlighted);
                button.setEnabled(enabled.booleanValue());
                button.setTag(Integer.valueOf(status));
                button.setOnClickListener(new SelectSpecialDayListener(this, day));
            }
        }
        linearLayout.addView(button);
    }

    /**
     * Rebuilds the whole grid for the month of date.
     */
    private void setCalendar(Date date) {
        this.displayedDate = date;
        // Old rows go first, so repeated calls replace the grid rather than stack it.
        this.daysLayout.removeAllViewsInLayout();
        DateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        this.monthTitle.setText(format.format(date));
        Log.w("setCalendar", new SimpleDateFormat("dd MM yyy", Locale.ENGLISH).format(date));
        int acutalDaysInMonth = getDaysInMonth(this.displayedDate);
        int lastMonthActualDaysInMonth = getDaysInMonth(addMonths(this.displayedDate, -1));
        int nextMonthFirstWeekdayOffset = getFirstWeekdayOffset(addMonths(this.displayedDate, 1));
        int currentMonthFirstWeekdayOffset = getFirstWeekdayOffset(this.displayedDate);
        Boolean hasEmptyDay = Boolean.valueOf(false);
        Boolean isLastRow = Boolean.valueOf(false);
        LinearLayout.LayoutParams weekParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout weeksRow = new LinearLayout(this.context);
        weeksRow.setLayoutParams(weekParams);
        weeksRow.setOrientation(LinearLayout.HORIZONTAL);
        this.daysLayout.addView(weeksRow);
        // trailing days of the previous month
        for (int i = 0; i <= currentMonthFirstWeekdayOffset - 2; i++) {
            addDayButton(i, (lastMonthActualDaysInMonth - currentMonthFirstWeekdayOffset) + 2 + i, Boolean.valueOf(false), 0, weeksRow);
        }
        int actualDay = 1;
        for (int weekOfMonth = 0; weekOfMonth < 6; weekOfMonth++) {
            // A row opens only while days remain, so later padding lands in the last opened row.
            if (weekOfMonth > 0 && actualDay <= acutalDaysInMonth) {
                weeksRow = new LinearLayout(this.context);
                weeksRow.setLayoutParams(weekParams);
                weeksRow.setOrientation(LinearLayout.HORIZONTAL);
                this.daysLayout.addView(weeksRow);
            }
            for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
                // Cells count from the Monday of the first row; day 1 goes into cell offset - 1,
                // and once the last day is placed the test stays false.
                if (((weekOfMonth * 7) + dayOfWeek >= currentMonthFirstWeekdayOffset - 1) && actualDay <= acutalDaysInMonth) {
                    Calendar today;
                    int status;
                    // These rules compare each day's midnight against now, including the time of
                    // day.
                    if (this.blocked.booleanValue() || this.highlightNextWeek.booleanValue()) {
                        today = Calendar.getInstance();
                        today.setTime(new Date());
                        today.add(Calendar.DAY_OF_WEEK, 0);
                        Calendar current = Calendar.getInstance();
                        current.setTime(this.displayedDate);
                        GregorianCalendar currentDate = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), actualDay);
                        Date startDate = currentDate.getTime();
                        Date endDate = today.getTime();
                        long milliseconds = startDate.getTime() - endDate.getTime();
                        // Rounded to whole days: tomorrow's midnight seen at 15:00 is 9 h away,
                        // 0.375 days, which rounds to 0.
                        long daysBetween = Math.round(((double) milliseconds) / 8.64E7d);
                        // Checked in order: today is 2; with highlighting, a distance of 0 to 7
                        // gives 91; otherwise a day whose midnight is after now gives 1, else 2.
                        status = (currentDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && currentDate.get(Calendar.YEAR) == today.get(Calendar.YEAR)) ? 2 : this.highlightNextWeek.booleanValue() && daysBetween >= 0 && daysBetween <= 7 ? 91 : currentDate.getTime().compareTo(today.getTime()) > 0 ? 1 : 2;
                    } else if (this.limitedWindow.booleanValue()) {
                        today = Calendar.getInstance();
                        today.setTime(new Date());
                        today.add(Calendar.DAY_OF_WEEK, 7);
                        Calendar newtoday = Calendar.getInstance();
                        newtoday.setTime(new Date());
                        newtoday.add(Calendar.MONTH, 3);
                        Calendar current = Calendar.getInstance();
                        current.setTime(this.displayedDate);
                        GregorianCalendar currentDate = new GregorianCalendar(current.get(Calendar.YEAR), current.get(Calendar.MONTH), actualDay);
                        if (currentDate.getTime().compareTo(today.getTime()) >= 0 && currentDate.getTime().compareTo(newtoday.getTime()) < 0) {
                            status = getDayStatus(actualDay);
                        } else {
                            status = 2;
                        }
                    } else {
                        // No date rule: the settings alone decide, -1 without them.
                        status = getDayStatus(actualDay);
                    }
                    addDayButton(dayOfWeek, actualDay, Boolean.valueOf(true), status, weeksRow);
                    // A month ending in the Sunday column fills its row, so the next-month padding
                    // below is skipped.
                    if (actualDay == acutalDaysInMonth && dayOfWeek == 6) {
                        hasEmptyDay = Boolean.valueOf(true);
                    }
                    // A day in the sixth row rules out the extra padding row.
                    if (weekOfMonth == 5) {
                        isLastRow = Boolean.valueOf(true);
                    }
                    actualDay++;
                }
            }
        }
        // leading days of the next month
        int nextMonthDay = 0;
        if (!hasEmptyDay.booleanValue()) {
            // Continues the last row from the next month's first weekday: starting Thursday
            // (offset 4), i = 3..6 adds days 1 to 4.
            for (int i = nextMonthFirstWeekdayOffset - 1; i < 7; i++) {
                nextMonthDay = (i - nextMonthFirstWeekdayOffset) + 2;
                addDayButton(i, nextMonthDay, Boolean.valueOf(false), 0, weeksRow);
            }
        }
        // Without a sixth row one more full row of next-month days follows, counting on from
        // nextMonthDay, e.g. 5 to 11 after padding 1 to 4, or 1 to 7 when no padding was added.
        if (!isLastRow.booleanValue()) {
            weeksRow = new LinearLayout(this.context);
            weeksRow.setLayoutParams(weekParams);
            weeksRow.setOrientation(LinearLayout.HORIZONTAL);
            this.daysLayout.addView(weeksRow);
            for (int k = 0; k < 7; k++) {
                nextMonthDay++;
                addDayButton(k, nextMonthDay, Boolean.valueOf(false), 0, weeksRow);
            }
        }
    }

    private static int getDaysInMonth(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The real length of that month, e.g. 29 for February in a leap year.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    static Date addMonths(Date date, int months) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add clamps the day when the target month is shorter, e.g. 31 January plus one
        // month gives the last day of February, so the target month is still right.
        cal.add(Calendar.MONTH, months);
        return cal.getTime();
    }

    // weekday of the first day of the month, Monday = 1 ... Sunday = 7
    private static int getFirstWeekdayOffset(Date date) {
        int weekdayOffset = 7;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar c = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1);
        // DAY_OF_WEEK runs Sunday 1 to Saturday 7; minus 1 gives Monday 1 and Sunday 0, and 0
        // keeps the default 7.
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (w != 0) {
            weekdayOffset = w;
        }
        return weekdayOffset;
    }

    public final Date getDate() {
        return this.displayedDate;
    }

    /**
     * Does not redraw; refresh applies the new statuses.
     */
    public final void setCalendarSettings(CalendarSettings calendarSettings) {
        this.calendarSettings = calendarSettings;
    }

    public final void setRefreshListener(CalendarRefreshListener listener) {
        this.refreshListener = listener;
    }

    public final void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.dateSelectedListener = listener;
    }

    /**
     * Rebuilds the same month, re-reading the settings and the current time for the status rules.
     */
    public final void refresh() {
        setCalendar(this.displayedDate);
    }
}
