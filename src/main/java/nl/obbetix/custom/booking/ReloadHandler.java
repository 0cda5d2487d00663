/*
 * Receives the result of a composition reload on the handler's thread and first clears the loading
 * state. A list builds the composition adapter, which also stores the list in the model, then
 * shows the compositions and moves to the next screen. A null result only shows the load-failed
 * message.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import nl.obbetix.custom.login.adapter.TextListAdapter;
import nl.obbetix.res.StringIds;

final class ReloadHandler extends Handler {
    final StoredLoginHandler owner;
    
    ReloadHandler(StoredLoginHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message resultMessage) {
        owner.activity.setLoading(false);

        if (resultMessage.obj != null) {
            TextListAdapter adapter = owner.activity.data.createCompositionAdapter((ArrayList) resultMessage.obj);
            owner.activity.showCompositions(adapter);
            owner.activity.showNextScreen();
        } else {
            owner.activity.showMessage(owner.activity.context.getString(StringIds.loadFailedMessage));
        }
    }
}
