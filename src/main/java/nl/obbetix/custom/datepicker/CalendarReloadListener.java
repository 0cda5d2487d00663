/*
 * Bridges the calendar's refresh request back to the flow: it clears the shared reloading flag,
 * then reloads the calendar through refreshCalendar.
 */
package nl.obbetix.custom.datepicker;

import nl.obbetix.custom.datepicker.calendar.CalendarRefreshListener;

final class CalendarReloadListener implements CalendarRefreshListener {
    final BookingFlowView flowView;

    CalendarReloadListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onRefresh() {
        BookingFlowView.reloading = false;
        flowView.refreshCalendar();
    }
}
