/*
 * Set the bounds and the current time, then call show. The dialog reports back through onTimeSet,
 * which keeps the time and tells the listener only when the time lies inside the bounds. Times are
 * compared as minutes since midnight, inclusive at both ends.
 */
package nl.obbetix.base.controls;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * A 24-hour time picker bounded by a start and an end time: a picked time outside them is not
 * taken.
 */
public final class TimeSelector implements TimePickerDialog.OnTimeSetListener {
	private final Context context;
	/**
	 * The defaults cover the whole day, 00:00 to 23:59, so with no bounds set every time is taken.
	 */
	private int startHour, startMinute, endHour = 23, endMinute = 59;
	/**
	 * Starts at 00:00, which the default bounds allow, so show opens there unless setHour or
	 * setMinute changed it.
	 */
	private int hour, minute;
	private TimeSelectedListener listener;

	public TimeSelector(final Context context) {
		this.context = context;
	}

	public void setStart(final int hour, final int minute) {
		startHour = hour;
		startMinute = minute;
	}

	public void setEnd(final int hour, final int minute) {
		endHour = hour;
		endMinute = minute;
	}

	public void setHour(final int hour) {
		this.hour = hour;
	}

	public void setMinute(final int minute) {
		this.minute = minute;
	}

	public int getHour() {
		return hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setTimePickedListener(final TimeSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the picker at the set time, or at defaultTime ("HH:mm") when that is outside the
	 * bounds.
	 */
	public void show(final String defaultTime) {
		if (!allowed(hour, minute)) {
			// defaultTime must have two numeric parts around a colon, or parseInt or the array
			// access throws. It is taken as it is, without a check against the bounds.
			String[] parts = defaultTime.split(":");
			hour = Integer.parseInt(parts[0]);
			minute = Integer.parseInt(parts[1]);
		}
		// true asks for the 24-hour view.
		new TimePickerDialog(context, this, hour, minute, true).show();
	}

	@Override
	public void onTimeSet(final TimePicker view, final int hour, final int minute) {
		if (!allowed(hour, minute)) {
			// A pick outside the bounds is dropped silently: the stored time stays as it was and
			// the listener is not called.
			return;
		}
		this.hour = hour;
		this.minute = minute;
		if (listener != null) {
			listener.onTimeSelected(hour, minute, String.format(Locale.ENGLISH, "%02d:%02d", hour, minute));
		}
	}

	private boolean allowed(final int hour, final int minute) {
		int time = hour * 60 + minute;
		// Example: bounds 09:30 to 17:00 are 570 and 1020 minutes; 17:00 (1020) passes and 17:05
		// (1025) does not.
		return time >= startHour * 60 + startMinute && time <= endHour * 60 + endMinute;
	}
}
