/*
 * Steps the flipper back one screen from the extra-services screen without changing any booking
 * data.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;

final class ScreenThreeExtraBackListener implements View.OnClickListener {
    final BookingFlowView flowView;

    ScreenThreeExtraBackListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onClick(final View v) {
        flowView.flipper.showPrevious();
    }
}
