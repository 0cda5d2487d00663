/*
 * Dismisses the dialog EmailSendListener shows when the name field is empty, so the user returns
 * to the still-open form.
 */
package nl.obbetix.custom.feedback;

import android.content.DialogInterface;

final class NameErrorDismissListener implements DialogInterface.OnClickListener {

    final EmailSendListener owner;

    NameErrorDismissListener(EmailSendListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
       
    }
}
