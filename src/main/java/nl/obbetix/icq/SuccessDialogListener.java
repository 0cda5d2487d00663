/*
 * Cancels the confirmation alert once its Ok button is pressed after PracticeRequestForm.submit
 * has sent the request.
 */
package nl.obbetix.icq;

import android.content.DialogInterface;

final class SuccessDialogListener implements DialogInterface.OnClickListener {

    final PracticeRequestForm form;

    SuccessDialogListener(PracticeRequestForm instance) {
        form = instance;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
