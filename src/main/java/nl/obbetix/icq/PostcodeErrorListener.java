/*
 * Cancels the alert dialog whose Ok button was pressed after PracticeRequestForm.submit finds the
 * postcode field empty.
 */
package nl.obbetix.icq;

import android.content.DialogInterface;

final class PostcodeErrorListener implements DialogInterface.OnClickListener {
    final PracticeRequestForm form;

    PostcodeErrorListener(PracticeRequestForm instance) {
        form = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
