/*
 * Moves displayedDate on by one month through CalendarView.addMonths before anything reloads, so
 * the refresh listener or refresh sees the new month. A refresh listener, when set, takes over
 * fetching and redrawing; refresh is called only when none is set.
 */
package nl.obbetix.custom.datepicker.calendar;

import android.view.View;

/**
 * Shows the next month: the calendar's refresh listener reloads it, or it is redrawn when there
 * is none.
 */
final class NextMonthClickListener implements View.OnClickListener {
    final CalendarView calendarView;

    NextMonthClickListener(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    @Override
    public final void onClick(View view) {
        calendarView.displayedDate = CalendarView.addMonths(calendarView.displayedDate, 1);
        if (calendarView.refreshListener != null) {
            calendarView.refreshListener.onRefresh();
        } else {
            calendarView.refresh();
        }
    }
}
