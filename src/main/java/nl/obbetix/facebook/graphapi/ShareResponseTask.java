/*
 * Checks a feed post response for an error object and starts a new login when its code equals the
 * login error code; responses without an error are ignored.
 */
package nl.obbetix.facebook.graphapi;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class ShareResponseTask implements Runnable
{
    final ShareCallback owner;
    private final String response;

    ShareResponseTask(final ShareCallback owner, final String response)
    {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run()
    {
		try {
		    String error = new JSONObject(response).getString("error");
		    String errorNumber = new JSONObject(error).getString("code");
			if (Integer.parseInt(errorNumber) == owner.graphApi.loginErrorCode) {
				owner.graphApi.requestLogin();
			}
            // Runs only for error responses, because a missing error key throws before this line.
            Log.v("Share", new StringBuilder(String.valueOf(response)).append(" ").append(errorNumber).toString());
		} catch (final JSONException e) {

		}
    }
}
