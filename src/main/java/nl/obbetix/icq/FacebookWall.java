/*
 * Fills a vertical layout from Graph JSON. loadPosts hands the work to a WallFetchTask, and show
 * builds one inflated row per post, nests its comment rows inside it and wires the like button.
 * Author pictures come from a map keyed by author id, and the liked state from
 * FacebookHelper.likedObjects. Clicks call FacebookUnit.graphApi, so that unit's run must have set
 * it.
 */
package nl.obbetix.icq;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.facebook.graphapi.FacebookHelper;
import nl.obbetix.facebook.graphapi.RelativeTimeFormatter;
import nl.obbetix.res.StringIds;
import nl.obbetix.takeda.R;

/**
 * The wall: a row a post (picture, name, message, time, like count and like button) with its
 * comments under it. A tap on the like button likes the post, or unlikes it when it is liked.
 */
final class FacebookWall extends LinearLayout implements View.OnClickListener {
    final String objectId;

    FacebookWall(final Context context, final String objectId) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.objectId = objectId;
    }

    /**
     * Loads the object's posts with these Graph parameters; append keeps the rows shown.
     */
    final void loadPosts(final Bundle parameters, final boolean append) {
        new WallFetchTask(this, parameters, append).execute();
    }

    /**
     * Each post needs id, likes and comments, and every item needs from and created_time. A
     * missing field throws JSONException and stops the build; rows already added stay.
     */
    final void show(final JSONArray posts, final Map<String, Bitmap> pictures, final boolean append) throws JSONException, ParseException {
        if (!append) {
            removeAllViews();
        }
        for (int i = 0; i < posts.length(); i++) {
            final JSONObject post = posts.getJSONObject(i);
            final View row = addRow(this, post, pictures);
            ((TextView) row.findViewById(R.id.facebook_likes)).setText(getResources().getString(R.string.facebook_likes, post.getInt("likes")));
            final TextView like = (TextView) row.findViewById(R.id.facebook_like);
            like.setText(FacebookHelper.likedObjects.containsKey(post.getString("id")) ? StringIds.liked_state_label : StringIds.unliked_state_label);
            // The post id is stored as the tag, and onClick reads it back to decide between like
            // and unlike.
            like.setTag(post.getString("id"));
            like.setOnClickListener(this);
            final JSONArray comments = post.getJSONArray("comments");
            for (int j = 0; j < comments.length(); j++) {
                // Comment rows go into the post row's comments container and have their like bar
                // hidden, so only post rows show a like button.
                addRow((ViewGroup) row.findViewById(R.id.facebook_comments), comments.getJSONObject(j), pictures)
                        .findViewById(R.id.facebook_like_bar).setVisibility(View.GONE);
            }
        }
    }

    private View addRow(final ViewGroup parent, final JSONObject item, final Map<String, Bitmap> pictures) throws JSONException, ParseException {
        // With attachToRoot false, inflate returns the row itself with the parent's layout params;
        // the row is added explicitly below.
        final View row = LayoutInflater.from(getContext()).inflate(R.layout.facebook_item, parent, false);
        // The author id picks the picture from the map; an id with no entry gives a null bitmap
        // and an empty image.
        final JSONObject from = item.getJSONObject("from");
        ((ImageView) row.findViewById(R.id.facebook_picture)).setImageBitmap(pictures.get(from.getString("id")));
        ((TextView) row.findViewById(R.id.facebook_name)).setText(from.getString("name"));
        ((TextView) row.findViewById(R.id.facebook_message)).setText(item.optString("message"));
        // The pattern's Z takes a numeric offset such as +0000, and Locale.US keeps the parsing
        // independent of the device locale; a time that does not match throws ParseException.
        final long time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(item.getString("created_time")).getTime();
        ((TextView) row.findViewById(R.id.facebook_time)).setText(RelativeTimeFormatter.formatRelative(time));
        parent.addView(row);
        return row;
    }

    @Override
    public final void onClick(final View view) {
        final String id = (String) view.getTag();
        if (FacebookHelper.likedObjects.containsKey(id)) {
            // Unliking passes the object id together with its stored like id, and the tapped view
            // as well.
            FacebookUnit.graphApi.unlikeObject(id, FacebookHelper.likedObjects.get(id), view);
        } else {
            // A new like passes the object id as both of the first two arguments.
            FacebookUnit.graphApi.likeObject(id, id, view);
        }
    }
}
