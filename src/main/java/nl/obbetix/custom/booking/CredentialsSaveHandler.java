/*
 * Handles the composition list result that follows a successful login. It clears the loading state
 * and shows an error when the list is missing or either credential field is empty. Otherwise it
 * shows the compositions, stores the entered username and password in the activity's preferences
 * and moves on. It reaches the activity only through the LoginResultHandler that created it, so it
 * runs after that handler's login check.
 */
package nl.obbetix.custom.booking;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import java.util.ArrayList;

import nl.obbetix.resources.StringIds;

final class CredentialsSaveHandler extends Handler {
    final LoginResultHandler parent;

    private final EditText usernameField;

    private final EditText passwordField;

    CredentialsSaveHandler(LoginResultHandler loginResultHandler,
                           EditText usernameField, EditText passwordField) {
        parent = loginResultHandler;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Loading is cleared first so every branch, including both error branches, leaves the
        // spinner off.
        parent.clickListener.activity.setLoading(false);
        // A null obj means the list request produced no result, which is reported as a login
        // error; a non-null obj is cast to ArrayList without a type check.
        if (msg.obj == null) {
            parent.clickListener.activity.showMessage(parent.clickListener.activity.context
                    .getString(StringIds.loginError));
        } else if (usernameField.getText().toString().equals("")
                || passwordField.getText().toString().equals("")) {
            parent.clickListener.activity.showMessage(parent.clickListener.activity.context
                    .getString(StringIds.loginError));
        } else {
            parent.clickListener.activity.showCompositions(
                    parent.clickListener.activity.data.createCompositionAdapter((ArrayList) msg.obj));

            // commit writes synchronously, so the saved values are in place before the next screen
            // is shown.
            SharedPreferences.Editor editor = parent.clickListener.activity.preferences.edit();
            editor.putString("flexxisUsername", usernameField.getText().toString());
            editor.putString("flexxisPassword", passwordField.getText().toString());
            editor.commit();

            parent.clickListener.activity.showNextScreen();
        }
    }
}
