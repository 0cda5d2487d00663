/*
 * Receives the picked day, at midnight of that date, from the day-button handlers.
 */
package nl.obbetix.custom.datepicker.calendar;

import java.util.Date;

public interface OnDateSelectedListener {
    void onDateSelected(Date date);
}
