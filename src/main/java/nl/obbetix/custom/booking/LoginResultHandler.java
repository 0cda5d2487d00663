/*
 * Receives the login reply. When what is 1 and the activity's data accepts the reply string, it
 * requests the composition list with an empty search term and routes that reply to a
 * CredentialsSaveHandler. A null or rejected reply shows the invalid-login message instead, and a
 * message with any other what value only clears the loading state.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;

import java.util.ArrayList;

import nl.obbetix.custom.login.http.ListRequestTask;
import nl.obbetix.resources.StringIds;

import org.apache.http.message.BasicNameValuePair;

final class LoginResultHandler extends Handler {
    final LoginClickListener clickListener;

    private final ArrayList params;

    private final EditText usernameField;

    private final EditText passwordField;

    LoginResultHandler(LoginClickListener clickListener, ArrayList params, EditText usernameField, EditText passwordField) {
        this.clickListener = clickListener;
        this.params = params;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
    }

    @Override
    public final void handleMessage(Message msg) {
        this.clickListener.activity.setLoading(false);
        if (msg.what == 1) {
            // login is only called when obj is non-null, because the || short-circuits; it
            // receives the raw reply string.
            if (msg.obj == null || !this.clickListener.activity.data.login((String) msg.obj)) {
                Log.d("LoginDbg", "here " + this.clickListener.activity.serviceBaseUrl + " " + params.get(0) + " " + (String) msg.obj);
                this.clickListener.activity.showMessage(this.clickListener.activity.context
                        .getString(StringIds.invalidLogin));
            } else {
                CredentialsSaveHandler saveHandler = new CredentialsSaveHandler(this, usernameField, passwordField);
                // This local list shadows the params field, so the list request carries only
                // sSearch set to an empty string.
                ArrayList params = new ArrayList();
                params.add(new BasicNameValuePair("sSearch", ""));

                // Loading is switched back on because the second request is now running;
                // CredentialsSaveHandler switches it off.
                this.clickListener.activity.setLoading(true);
                ListRequestTask task = new ListRequestTask(saveHandler,
                        this.clickListener.activity.serviceBaseUrl
                                + "/flexxis-webservice/wsComposition.asmx/getCompositionOnline", params);
                task.execute();
            }
        }
    }
}
