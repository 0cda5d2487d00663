/*
 * Second half of the Twitter OAuth flow, run off the UI thread with the callback Uri as its one
 * argument. It needs the consumer and provider that fetched the request token. It keeps the
 * resulting tokens in the given preferences, then hands the activity's pending tweet to the
 * TwitterShare singleton, whose worker posts it.
 */
package nl.obbetix.twitter;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuth;
import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Trades the callback's verifier for the access token, stores it and posts the pending tweet.
 */
final class AccessTokenTask extends AsyncTask<Uri, Void, Void> {
	private final PrepareRequestTokenActivity activity;
	private final OAuthConsumer consumer;
	private final OAuthProvider provider;
	private final SharedPreferences prefs;

	AccessTokenTask(final PrepareRequestTokenActivity activity, final OAuthConsumer consumer,
			final OAuthProvider provider, final SharedPreferences prefs) {
		this.activity = activity;
		this.consumer = consumer;
		this.provider = provider;
		this.prefs = prefs;
	}

	@Override
	protected Void doInBackground(final Uri... uris) {
		try {
			// Only uris[0] is read. Signpost stores the access token and secret on consumer, which
			// the next statement reads back.
			provider.retrieveAccessToken(consumer, uris[0].getQueryParameter(OAuth.OAUTH_VERIFIER));
			prefs.edit().putString("oauth_token", consumer.getToken())
					.putString("oauth_token_secret", consumer.getTokenSecret()).commit();
			TwitterShare share = TwitterShare.getInstance();
			share.statusText = activity.pendingTweet;
			share.startWorker();
		} catch (Exception e) {
			Log.e("AccessTokenTask", "Error retrieving access token", e);
			// Any failure reports e.getMessage(), which may be null, to the listener on this
			// background thread.
			TwitterShare.listener.onError(e.getMessage());
		}
		return null;
	}
}
