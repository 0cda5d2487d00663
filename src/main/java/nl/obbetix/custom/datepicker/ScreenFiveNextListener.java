/*
 * Next button of the last form screen. Unlike the other Next listeners, it calls instance methods
 * of the view rather than BookingFlowView's static screen builders, and it checks the whole form
 * through isFormValid.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

final class ScreenFiveNextListener implements View.OnClickListener {
    final BookingFlowView bookingFlowView;

    ScreenFiveNextListener(BookingFlowView view) {
        this.bookingFlowView = view;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing while the form is invalid. On the fifth screen it submits; before that it
        // advances one screen.
        if (this.bookingFlowView.isFormValid()) {
            if (this.bookingFlowView.screen5Shown) {
                this.bookingFlowView.submitBooking();
            } else {
                this.bookingFlowView.showNextScreen();
            }
        }
    }
}
