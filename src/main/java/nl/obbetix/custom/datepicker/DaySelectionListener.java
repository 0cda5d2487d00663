/*
 * Stores the day tapped in the calendar as the booking's date and time. That non-null value is
 * what lets ScreenTwoNextListener move on.
 */
package nl.obbetix.custom.datepicker;

import java.util.Date;

import nl.obbetix.custom.datepicker.calendar.OnDateSelectedListener;

final class DaySelectionListener implements OnDateSelectedListener {
    final BookingFlowView flowView;

    DaySelectionListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onDateSelected(final Date date) {
        BookingFlowView.booking.setDateTime(date);
    }
}
