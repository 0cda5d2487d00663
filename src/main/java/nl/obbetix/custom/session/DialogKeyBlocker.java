/*
 * Swallows every key on the dialog it is set on, because returning true marks each key event as
 * handled, so Back cannot close it.
 */
package nl.obbetix.custom.session;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyBlocker implements DialogInterface.OnKeyListener {
  final UsernameDialog usernameDialog;

  DialogKeyBlocker(UsernameDialog uD) {
    usernameDialog = uD;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    return true;
  }
}
