/*
 * Saves and restores the Facebook session's access token and expiry in the private
 * "facebook_session" preferences. save writes both with commit, and restore reads them back and
 * leaves the validity check to the SDK.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the Facebook session's token and expiry across restarts.
 */
public final class SessionStorage {
    private SessionStorage() {
    }

    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences("facebook_session", Context.MODE_PRIVATE);
    }

    public static void save(final com.facebook.android.Facebook session, final Context context) {
        prefs(context).edit().putString("access_token", session.getAccessToken()).putLong("expires", session.getAccessExpires()).commit();
    }

    /**
     * Puts the kept token and expiry into the session; whether that makes it valid.
     */
    public static boolean restore(final com.facebook.android.Facebook session, final Context context) {
        // With nothing saved, the token is read as null and the expiry as 0; the SDK's
        // isSessionValid then decides.
        session.setAccessToken(prefs(context).getString("access_token", null));
        session.setAccessExpires(prefs(context).getLong("expires", 0));
        return session.isSessionValid();
    }
}
