/*
 * Turns log-in request messages into UI changes. Code 1 ends the request: a null obj means success
 * and a string obj is an error text. Code 2 steps the progress bar by one, 3 fills it, and any
 * other code just hides the overlay.
 */
package nl.obbetix.custom.session;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

final class LoginResponseHandler extends Handler {
  private final EditText          usernameField;
  private final SharedPreferences prefs;
  final LoginClickListener        loginListener;

  LoginResponseHandler(LoginClickListener lClick, SharedPreferences preferences, EditText uField) {
    loginListener = lClick;
    prefs = preferences;
    usernameField = uField;
  }

  @Override
  public void handleMessage(Message inputMessage) {

    if (inputMessage.what == 1) {
      // On success the username is stored, and the code step is added and brought in with
      // showNext.
      if (inputMessage.obj == null) { // no error

        // Save only on login!
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("creaimUsername", usernameField.getText().toString());
        editor.commit();

        loginListener.taskView.setLoading(false);
        loginListener.taskView.showLoginStep2();
        loginListener.taskView.flipper.showNext();
      } else {
        // Only the error bar is shown here; the overlay is left as it was.
        loginListener.taskView.showError((String) inputMessage.obj);
      }
    } else if (inputMessage.what == 2) {
      loginListener.taskView.progressBar.setProgress(loginListener.taskView.progressBar
          .getProgress() + 1);

    } else if (inputMessage.what == 3) {

      loginListener.taskView.progressBar.setProgress(loginListener.taskView.progressBar.getMax());

    } else {
      loginListener.taskView.setLoading(false);

    }
  }
}
