/*
 * Loads a page of the wall in the background and hands it to the FacebookWall on the UI thread.
 * doInBackground fetches the feed with the given query parameters. For each post it then fetches a
 * likes summary and the comments, and fills the pictures map with one square picture per writer
 * id. onPostExecute passes the posts, the pictures and the append flag to wall.show. Posts are
 * changed in place: likes becomes a number and comments an array.
 */
package nl.obbetix.icq;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.facebook.graphapi.FacebookGraphApi;

/**
 * Fetches the wall's posts, each with its like count and comments, and the pictures of their
 * writers; then shows them on the wall.
 */
final class WallFetchTask extends AsyncTask {
    final FacebookWall wall;
    private final Bundle parameters;
    private final boolean append;
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * UI thread; keyed by the writer's id.
     */
    private final Map<String, Bitmap> pictures = new HashMap<String, Bitmap>();

    WallFetchTask(final FacebookWall wall, final Bundle parameters, final boolean append) {
        super();
        this.wall = wall;
        this.parameters = parameters;
        this.append = append;
    }

    private void loadPicture(final JSONObject item) throws JSONException {
        final String id = item.getJSONObject("from").getString("id");
        // The map is a per-task cache, so a writer is loaded once: three posts by the same id cost
        // one picture request.
        if (!pictures.containsKey(id)) {
            pictures.put(id, FacebookUnit.graphApi.loadPicture(id, "square"));
        }
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        try {
            final JSONArray posts = new JSONObject(FacebookUnit.graphApi.requestGraphWithParams(wall.objectId + "/feed", parameters)).getJSONArray("data");
            for (int i = 0; i < posts.length(); i++) {
                final JSONObject post = posts.getJSONObject(i);
                loadPicture(post);
                // Replaces the post's likes field with the total_count of its likes summary, so
                // show receives a plain number.
                post.put("likes", new JSONObject(FacebookGraphApi.getLikesSummary(post.getString("id"))).getJSONObject("summary").getInt("total_count"));
                final JSONArray comments = new JSONObject(FacebookGraphApi.getCommentsSummary(post.getString("id"))).getJSONArray("data");
                for (int j = 0; j < comments.length(); j++) {
                    loadPicture(comments.getJSONObject(j));
                }
                post.put("comments", comments);
            }
            return posts;
        } catch (final JSONException e) {
            Log.w("FacebookUnit", e);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(final Object posts) {
        try {
            if (posts != null) {
                wall.show((JSONArray) posts, pictures, append);
            }
        } catch (final JSONException e) {
            Log.w("FacebookUnit", e);
        } catch (final ParseException e) {
            Log.w("FacebookUnit", e);
        }
    }
}
