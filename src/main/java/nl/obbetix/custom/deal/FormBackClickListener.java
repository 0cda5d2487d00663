/*
 * Shows the previous child of DealView's static screenFlipper; it keeps no state of its own.
 */
package nl.obbetix.custom.deal;

import android.view.View;

/**
 * Steps back from the form to the details screen.
 */
final class FormBackClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View button) {
        DealView.screenFlipper.showPrevious();
    }
}
