/*
 * Forwards every click on its view to the held BookingFlowView's refreshCalendar, whichever view
 * was clicked.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

final class ShowPickerClickListener implements View.OnClickListener {
    final BookingFlowView bookingFlowView;

    ShowPickerClickListener(BookingFlowView view) {
        this.bookingFlowView = view;
    }

    @Override
    public final void onClick(View v) {
        this.bookingFlowView.refreshCalendar();
    }
}
