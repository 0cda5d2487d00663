/*
 * Shows a help dialog for the username field on click. It can't be dismissed by touching outside
 * or by Back, because DialogKeyBlocker swallows keys, so only its OK button closes it.
 */
package nl.obbetix.custom.session;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import nl.obbetix.res.StringIds;

final class UsernameDialog implements View.OnClickListener {
  final TaskView taskView;

  UsernameDialog(TaskView tV) {
    taskView = tV;
  }

  @Override
  public void onClick(View v) {

    AlertDialog alertDialog = new AlertDialog.Builder(taskView.context).create();
    alertDialog.setTitle("Gebruikersnaam");
    alertDialog.setMessage(taskView.context.getString(StringIds.username_help_message));
    alertDialog.setCancelable(false);
    alertDialog.setOnKeyListener(new DialogKeyBlocker(this)); // disable keys on dialog
    alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogCancelListener(this,
        alertDialog));
    alertDialog.show();

  }
}
