/*
 * Cancels the dialog whose button was clicked, which closes it and runs any cancel listener the
 * dialog has.
 */
package nl.obbetix.custom.booking;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AppointmentView screen;

    CancelDialogListener(AppointmentView screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int ID) {
        dialog.cancel();
    }
}
