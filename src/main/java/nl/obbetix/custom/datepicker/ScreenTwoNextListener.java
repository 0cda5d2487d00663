/*
 * Ignores taps until DaySelectionListener has stored a day. ContinueClickListener resets the day
 * to null, so each new pass through the flow needs a fresh pick.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

/**
 * Goes on to the services once a day is chosen.
 */
final class ScreenTwoNextListener implements View.OnClickListener {
    final BookingFlowView flowView;

    ScreenTwoNextListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onClick(final View v) {
        if (BookingFlowView.booking.getDateTime() == null) {
            return;
        }
        // Built on the first visit, then only flipped to.
        if (flowView.screen3Shown) {
            flowView.flipper.showNext();
        } else {
            BookingFlowView.showScreenThree(flowView);
        }
    }
}
