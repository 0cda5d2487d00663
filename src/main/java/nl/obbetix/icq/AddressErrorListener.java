/*
 * Cancels the alert dialog whose Ok button was pressed after PracticeRequestForm.submit finds the
 * address field empty.
 */
package nl.obbetix.icq;

import android.content.DialogInterface;

final class AddressErrorListener implements DialogInterface.OnClickListener {
    final PracticeRequestForm form;

    AddressErrorListener(PracticeRequestForm instance) {
        form = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
