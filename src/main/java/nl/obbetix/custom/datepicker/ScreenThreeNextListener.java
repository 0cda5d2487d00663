/*
 * Next button of the services screen: the compact variant goes on to an extra screen, and every
 * other variant goes straight to the contact screen. Each target is built once, tracked by its
 * shown flag, and later visits only flip forward. ContinueClickListener clears the flags when it
 * removes these screens.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

final class ScreenThreeNextListener implements View.OnClickListener {
    final BookingFlowView flowView;

    ScreenThreeNextListener(final BookingFlowView bookingFlowView) {
        this.flowView = bookingFlowView;

    }

    @Override
    public final void onClick(final View v) {

        //Check compact vs non-compact layout
        if (flowView.isCompact) {

            if (flowView.screen3ExtraShown) {
                //Show and refresh
                flowView.flipper.showNext();
            } else {
                BookingFlowView.showScreenThreeExtra(flowView);
            }
        }

        else {

            //Create 'contact details' view

            if (flowView.screen4Shown) {
                flowView.flipper.showNext();
            } else {
                BookingFlowView.showScreenFour(flowView);
            }

        }


    }
}
