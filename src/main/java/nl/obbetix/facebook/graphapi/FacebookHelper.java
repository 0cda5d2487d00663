/*
 * Holds the shared Graph API object and a map from liked object id to like id, mirrored to the
 * private "facebook_likes" preferences. setGraphApi must run first, because prefs() reads its
 * context from graphApi.
 */
package nl.obbetix.facebook.graphapi;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's Graph API and the objects the user likes (object id to like id), kept across
 * restarts.
 */
public final class FacebookHelper {
    static FacebookGraphApi graphApi;
    public static Map<String, String> likedObjects = new HashMap<String, String>();

    private FacebookHelper() {
    }

    private static SharedPreferences prefs() {
        return graphApi.context.getSharedPreferences("facebook_likes", Context.MODE_PRIVATE);
    }

    /**
     * Also reads the kept likes.
     */
    @SuppressWarnings("unchecked")
    public static void setGraphApi(final FacebookGraphApi api) {
        graphApi = api;
        // getAll returns every stored entry, and saveLikedObjects writes only strings, so the
        // unchecked cast holds. The map is replaced rather than merged.
        likedObjects = new HashMap<String, String>((Map<String, String>) prefs().getAll());
    }

    public static FacebookGraphApi getGraphApi() {
        return graphApi;
    }

    public static void saveLikedObjects(final Map<String, String> objects) {
        // Clearing first makes the stored set match objects exactly; likedObjects itself is not
        // changed here.
        final SharedPreferences.Editor editor = prefs().edit().clear();
        for (Map.Entry<String, String> entry : objects.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes synchronously before returning.
        editor.commit();
    }
}
