/*
 * Runs one card through the card service off the UI thread. The card is serialized and posted with
 * post, and the reply is parsed into a fresh CardModel. That model then goes to the handler on the
 * UI thread. The caller's card is only read, and the answer is always a new object. post is also
 * used by CardListTask, which sends a JSON array the same way.
 */
package nl.obbetix.custom.card.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.ImageStorage;

/**
 * Sends a card to the card service, which registers it (no code yet) or checks it (with a code),
 * and posts the card of its answer to the handler as message 2. A service that cannot be reached
 * gives a card that is not valid, with the load error as its message.
 */
public final class CardTask extends AsyncTask<Void, Void, CardModel> {
	private final Handler handler;
	private final String url;
	private final CardModel card;

	public CardTask(final Context context, final Handler handler, final String url, final CardModel card) {
		this.handler = handler;
		this.url = url;
		this.card = card;
	}

	/**
	 * POSTs the JSON text to the url; the answer's text.
	 */
	static String post(final String url, final String json) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Both limits are in milliseconds, so a silent service fails with an IOException after
		// about ten seconds, and the caller's catch handles it.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// Enabling output makes HttpURLConnection send the request as a POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(json.getBytes("UTF-8"));
		}
		try {
			// getInputStream throws an IOException for an error status, so an error answer is
			// handled like an unreachable service.
			return ImageStorage.readText(connection.getInputStream());
		} finally {
			// Runs even when reading fails.
			connection.disconnect();
		}
	}

	@Override
	protected CardModel doInBackground(final Void... params) {
		// A fresh model, so on failure only the message is set: valid and blocked stay false and
		// the code stays empty.
		CardModel answer = new CardModel();
		try {
			answer.fromJson(post(url, card.serialize()));
		} catch (IOException | JSONException e) {
			answer.setMessage(AppConfig.loadErrorMessage);
		}
		return answer;
	}

	@Override
	protected void onPostExecute(final CardModel answer) {
		handler.obtainMessage(2, answer).sendToTarget();
	}
}
