/*
 * Restarts the flow after the first screen. Every later screen is dropped, the shown flags and the
 * chosen day are reset, and the calendar screen is built anew.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

/**
 * Goes from the first screen to the calendar. The later screens depend on the chosen location
 * and type, so they are built afresh each time.
 */
final class ContinueClickListener implements View.OnClickListener {
    final BookingFlowView flowView;

    ContinueClickListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onClick(final View v) {
        // Removing at index 1 until one child is left keeps only the first screen, since each
        // removal shifts the rest down.
        while (flowView.flipper.getChildCount() > 1) {
            flowView.flipper.removeViewAt(1);
        }
        // The flags record which screens exist in the flipper. With them false, the Next listeners
        // build their screen instead of flipping to one that was removed.
        flowView.screen2Shown = flowView.screen3Shown = flowView.screen3ExtraShown = false;
        flowView.screen4Shown = flowView.screen5Shown = false;
        flowView.timeRequired = true;
        BookingFlowView.booking.setDateTime(null);
        BookingFlowView.showScreenTwo(flowView);
    }
}
