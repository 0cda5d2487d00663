/*
 * Leaves the fourth screen only when validateScreenFour passes. The fifth screen is built the
 * first time and only flipped to afterwards, so what was entered there stays.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

final class ScreenFourNextListener implements View.OnClickListener {
    final BookingFlowView flowView;

    ScreenFourNextListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onClick(final View v) {
        if (BookingFlowView.validateScreenFour(flowView)) {
            if (flowView.screen5Shown) {
                flowView.flipper.showNext();
            } else {
                BookingFlowView.showScreenFive(flowView);
            }
        }
    }
}
