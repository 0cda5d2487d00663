/*
 * Sends many card entries to the card service in one request, off the UI thread. The entries are
 * turned into one JSON array and posted through CardTask.post, and each entry then reads the
 * answer object at its own index. The same list is then handed to the handler on the UI thread.
 * The list is a copy, but the CardEntry objects in it are the caller's own.
 */
package nl.obbetix.custom.card.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import nl.obbetix.base.AppConfig;

/**
 * Sends uses of deals by a card to the card service, and posts the entries, each with the
 * service's answer, to the handler as message 3. When the service cannot be reached, each entry
 * fails with the load error as its message.
 */
public final class CardListTask extends AsyncTask<Void, Void, ArrayList<CardEntry>> {
	private final Handler handler;
	private final String url;
	private final ArrayList<CardEntry> entries;

	/**
	 * The deal passes false as the last value, which is not used.
	 */
	public CardListTask(final Context context, final Handler handler, final String url, final List<CardEntry> entries,
			final boolean unused) {
		this.handler = handler;
		this.url = url;
		// A new list, so later changes to the caller's list don't change which entries are sent or
		// posted back.
		this.entries = new ArrayList<CardEntry>(entries);
	}

	@Override
	protected ArrayList<CardEntry> doInBackground(final Void... params) {
		try {
			JSONArray uses = new JSONArray();
			for (CardEntry entry : entries) {
				uses.put(entry.toJson());
			}
			// One round trip for all entries: answer i is matched to entry i, so the service has
			// to answer in the order sent.
			JSONArray answers = new JSONArray(CardTask.post(url, uses.toString()));
			for (int i = 0; i < entries.size(); i++) {
				entries.get(i).readAnswer(answers.getJSONObject(i));
			}
		} catch (IOException | JSONException e) {
			// Any failure marks every entry failed, including one that had already read its answer
			// before a later step threw.
			for (CardEntry entry : entries) {
				entry.fail(AppConfig.loadErrorMessage);
			}
		}
		return entries;
	}

	@Override
	protected void onPostExecute(final ArrayList<CardEntry> answered) {
		handler.obtainMessage(3, answered).sendToTarget();
	}
}
