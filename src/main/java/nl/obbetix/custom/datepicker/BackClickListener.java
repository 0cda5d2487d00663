/*
 * Back button of the booking screens: it only flips to the previous screen, and leaves the booking
 * data and the built screens as they are.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final BookingFlowView flowView;

    BackClickListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onClick(final View v) {
        flowView.flipper.showPrevious();
    }
}
