/*
 * Callback for TimeSelector, called only for picks inside its bounds.
 */
package nl.obbetix.base.controls;

/**
 * Told the time picked in a TimeSelector, with the time as "HH:mm".
 */
public interface TimeSelectedListener {
	void onTimeSelected(int hour, int minute, String formattedTime);
}
