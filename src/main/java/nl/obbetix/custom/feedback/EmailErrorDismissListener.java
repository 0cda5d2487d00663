/*
 * Dismisses the error dialog that EmailSendListener shows when the e-mail address fails its
 * pattern check, leaving the form open for correction.
 */
package nl.obbetix.custom.feedback;

import android.content.DialogInterface;

final class EmailErrorDismissListener implements DialogInterface.OnClickListener {

    final EmailSendListener owner;

    EmailErrorDismissListener(EmailSendListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
       
    }
}
