/*
 * Single-method callback that CalendarView stores through setRefreshListener.
 */
package nl.obbetix.custom.datepicker.calendar;

public interface CalendarRefreshListener {
    void onRefresh();
}
