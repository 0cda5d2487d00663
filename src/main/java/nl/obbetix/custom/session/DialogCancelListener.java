/*
 * Closes the username help dialog when its OK button is pressed, by cancelling the dialog it was
 * given; it does not check which button fired.
 */
package nl.obbetix.custom.session;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
  final UsernameDialog usernameDialog;
  private final AlertDialog  alertDialog;

  DialogCancelListener(UsernameDialog uD, AlertDialog aD) {
    usernameDialog = uD;
    alertDialog = aD;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    alertDialog.cancel(); // dismiss dialog
  }
}
