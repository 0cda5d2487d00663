package nl.obbetix.custom.feedback;

import android.content.DialogInterface;

final class EmailErrorDismissListener implements DialogInterface.OnClickListener {

    final EmailSendListener owner;

    EmailErrorDismissListener(EmailSendListener email) {
        owner = email;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
       
    }
}
