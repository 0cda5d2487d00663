/*
 * Interprets a like response on the handler's thread. On success, or on the already-liked error,
 * it records the object-to-like-id pair, saves the map and relabels the like view as liked.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.res.StringIds;

final class LikeResponseTask implements Runnable
{
    final LikeCallback owner;
    private final String response;

    LikeResponseTask(final LikeCallback owner, final String response)
    {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run()
    {
        try {
			// A response with an id means the like was created; a missing id throws JSONException
			// and moves control to the error branch.
			final String id = new JSONObject(response).getString("id");

			FacebookHelper.likedObjects.put(owner.graphApi.likedObjectId, id);
			FacebookHelper.saveLikedObjects(FacebookHelper.likedObjects);
			((TextView)owner.graphApi.likeView).setText(owner.graphApi.context.getResources().getString(StringIds.liked_state_label));
		} catch (final JSONException e) {
			try{
				final String error = new JSONObject(response).getString("error");
				final String errorNumber = new JSONObject(error).getString("code");
				// The login error code restarts login, but the like itself is not retried.
				if (Integer.parseInt(errorNumber) == owner.graphApi.loginErrorCode) {
					owner.graphApi.requestLogin();
				} else if (Integer.parseInt(errorNumber) == owner.graphApi.alreadyLikedCode) {
					// The existing like id follows the last ':' in the error message.
					final String message = new JSONObject(error).getString("message");
					// Example: a message ending in ': 123 ' gives ' 123 ', which is trimmed to
					// '123'. If there is no colon, lastIndexOf returns -1 and the whole message is
					// kept.
					String id = message.substring(message.lastIndexOf(':') + 1);
					id = id.trim();
					FacebookHelper.likedObjects.put(owner.graphApi.likedObjectId, id);
					FacebookHelper.saveLikedObjects(FacebookHelper.likedObjects);
					((TextView)owner.graphApi.likeView).setText(owner.graphApi.context.getResources().getString(StringIds.liked_state_label));
				}
			} catch (final JSONException e2) {
            }
            // Reached only when the first parse failed, whatever the error branch then did.
            Log.v("responseLike", response);
        }
    }
}
