package nl.obbetix.icq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import nl.obbetix.facebook.graphapi.FacebookGraphApi;

/**
 * Has the owner's wall load its posts (with no extra Graph parameters), but only while the Graph
 * API session is valid.
 */
final class SuccessHandler extends Handler {
    final FacebookUnit owner;

    SuccessHandler(FacebookUnit instance) {
        owner = instance;
    }

    @Override
    public final void handleMessage(Message msg) {
        FacebookGraphApi facebookGraphApi = FacebookUnit.graphApi;
        // With no valid session the message is dropped and nothing is posted.
        if (!facebookGraphApi.getSession().isSessionValid()) {
            return;
        }

        Log.v("FacebookUnit", "success");
        Bundle bundle = new Bundle();
        owner.wall.loadPosts(bundle, false);
    }
}
