/*
 * First half of the Twitter OAuth flow, run off the UI thread. It asks the provider for a request
 * token, which signpost keeps on the consumer, and opens the returned authorise address in a
 * viewer app.
 */
package nl.obbetix.twitter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;

/**
 * Fetches a request token and opens the service's authorise page, which returns to
 * PrepareRequestTokenActivity through the callback.
 */
final class RequestTokenTask extends AsyncTask<Void, Void, Void> {
	/**
	 * The authorise page returns to this address with the verifier as a query parameter.
	 */
	static final String CALLBACK_URL = "x-oauthflow-twitter://callback";

	private final Context context;
	private final OAuthConsumer consumer;
	private final OAuthProvider provider;

	RequestTokenTask(final Context context, final OAuthConsumer consumer, final OAuthProvider provider) {
		this.context = context;
		this.consumer = consumer;
		this.provider = provider;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		try {
			String url = provider.retrieveRequestToken(consumer, CALLBACK_URL);
			// The same consumer must later go to AccessTokenTask, since it holds the request token
			// the exchange needs.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Log.e("RequestTokenTask", "Error retrieving request token", e);
			// Errors reach the listener on the background thread.
			TwitterShare.listener.onError(e.getMessage());
		}
		return null;
	}
}
