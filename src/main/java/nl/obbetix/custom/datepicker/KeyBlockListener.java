/*
 * Swallows every key event on the time field, so that the field can only change through the time
 * selector.
 */
package nl.obbetix.custom.datepicker;

import android.view.KeyEvent;
import android.view.View;

final class KeyBlockListener implements View.OnKeyListener {
    final BookingFlowView flowView;

    KeyBlockListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        return true;
    }
}
