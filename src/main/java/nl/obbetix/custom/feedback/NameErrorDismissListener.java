package nl.obbetix.custom.feedback;

import android.content.DialogInterface;

final class NameErrorDismissListener implements DialogInterface.OnClickListener {

    final EmailSendListener owner;

    NameErrorDismissListener(EmailSendListener email) {
        owner = email;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
       
    }
}
