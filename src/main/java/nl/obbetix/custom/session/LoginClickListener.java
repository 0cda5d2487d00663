/*
 * Starts a log-in from the form. An expired session is logged out instead. The demo name and
 * password switch on demo mode and go straight to the code step. Any other pair is sent by
 * LoginTask, and LoginResponseHandler receives its messages. Both success paths save the typed
 * name under creaimUsername.
 */
package nl.obbetix.custom.session;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import nl.obbetix.custom.request.LoginTask;

final class LoginClickListener implements View.OnClickListener {
  private final EditText usernameField;
  private final EditText passwordField;
  private final SharedPreferences prefs;
  final TaskView         taskView;

  LoginClickListener(TaskView tView, EditText uName, EditText pWord, SharedPreferences pref) {
    taskView = tView;
    usernameField = uName;
    passwordField = pWord;
    prefs = pref;
  }

  /**
   * Determinate progress from 0 to 8 for the login request. An expired session is ended instead
   * of logging in again.
   */
  @Override
  public void onClick(View v) {

    taskView.progressBar.setIndeterminate(false);

    // Sets the 0 to 8 scale that LoginResponseHandler steps up by one for each progress message.
    taskView.progressBar.setProgress(0);
    taskView.progressBar.setMax(8);

    if (taskView.session.isExpired()) {

      taskView.progressBar.setIndeterminate(true);

      taskView.endExpiredSession();
    } else {
      // Drops cached session data before a new log-in.
      taskView.session.clearCache();

      ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

      // Values are URL-encoded by SessionManager before they become form pairs.
      params.add(new BasicNameValuePair("username", SessionManager.urlEncode(usernameField
          .getText().toString())));
      params.add(new BasicNameValuePair("password", SessionManager.urlEncode(passwordField
          .getText().toString())));

      params.add(new BasicNameValuePair("submit", SessionManager.urlEncode("Volgende")));

      // demo credentials skip the server login
      if (usernameField.getText().toString().equals("demo")
          && passwordField.getText().toString().equals("1234")) {
        // This static flag is read by task clicks, which then load bundled demo tasks instead of
        // asking the server.
        TaskView.demoMode = true;

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("creaimUsername", usernameField.getText().toString());
        editor.commit();

        taskView.setLoading(false);
        taskView.showLoginStep2();
        taskView.flipper.showNext();
      } else {
        TaskView.demoMode = false;

        LoginResponseHandler h = new LoginResponseHandler(this, prefs, usernameField);
        LoginTask loginTask;
        loginTask = new LoginTask(h, taskView.session, params);
        loginTask.execute();

        // Shows the overlay so the form can't be touched while the request runs.
        taskView.setLoading(true);
      }
    }
  }
}
