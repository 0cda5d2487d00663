/*
 * Receives the result of a login attempt: a message with what 1 carries the answer text, which
 * data.login checks. On success it starts a ListRequestTask for the online compositions, whose
 * result goes to a ReloadHandler; on a missing or rejected answer it shows the invalid-login
 * message.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import nl.obbetix.custom.login.http.ListRequestTask;
import nl.obbetix.resources.StringIds;

import org.apache.http.message.BasicNameValuePair;

final class StoredLoginHandler extends Handler {
    final AppointmentView activity;

    StoredLoginHandler(AppointmentView appointmentView) {
        activity = appointmentView;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Loading is switched off for every message, including ones with another what, and
        // switched back on only when the reload starts.
        activity.setLoading(false);
        if (msg.what == 1) {
            if (msg.obj == null || !activity.data.login((String) msg.obj))
                activity.showMessage(activity.context.getString(StringIds.invalidLogin));
            else {
                ReloadHandler reloadHandler = new ReloadHandler(this);
                ArrayList params = new ArrayList();
                // The compositions request is sent with an empty sSearch value.
                params.add(new BasicNameValuePair("sSearch", ""));
                activity.setLoading(true);
                ListRequestTask reloadTask = new ListRequestTask(reloadHandler,
                        activity.serviceBaseUrl
                                + "/flexxis-webservice/wsComposition.asmx/getCompositionOnline", params);
                reloadTask.execute();
            }
        }
    }
}
