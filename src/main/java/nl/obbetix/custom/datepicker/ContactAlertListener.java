/*
 * Button handler for the contact form alert that only dismisses it and leaves focus where it is.
 * Unlike DismissFocusTimeListener, it requests no focus.
 */
package nl.obbetix.custom.datepicker;

import android.content.DialogInterface;

/**
 * Closes the alert about the contact form; the field it names already has the focus.
 */
final class ContactAlertListener implements DialogInterface.OnClickListener {
    final BookingFlowView flowView;

    ContactAlertListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
