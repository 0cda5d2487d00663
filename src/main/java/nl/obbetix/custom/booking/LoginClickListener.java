/*
 * Starts a login when the button is clicked. It reads both fields into form parameters and hands
 * them, with a LoginResultHandler, to a LoginRequestTask that posts to the customer login endpoint
 * under the activity's base URL; it then turns on the loading state.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import nl.obbetix.custom.login.http.LoginRequestTask;

import org.apache.http.message.BasicNameValuePair;

final class LoginClickListener implements View.OnClickListener {
    final AppointmentView activity;

    private final EditText usernameField;

    private final EditText passwordField;

    LoginClickListener(AppointmentView activity, EditText usernameField, EditText passwordField) {
        this.activity = activity;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public final void onClick(View v) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("sUsername", usernameField.getText().toString()));
        params.add(new BasicNameValuePair("sPassword", passwordField.getText().toString()));
        // The fields themselves are passed on, so the later handlers reread their current text
        // when the replies arrive rather than this snapshot.
        LoginResultHandler handler = new LoginResultHandler(this, params, usernameField, passwordField);
        LoginRequestTask task = new LoginRequestTask(handler, activity.serviceBaseUrl
                + "/flexxis-webservice/wsCustomer.asmx/CheckLoginCustomer", params);
        task.execute();
        // Loading is set after execute; LoginResultHandler clears it when the reply arrives.
        activity.setLoading(true);
    }
}
