/*
 * Logs success; UploadThread posts it to the share's handler after the status update returns.
 */
package nl.obbetix.twitter;

import android.util.Log;

/**
 * Runs on the UI thread once a tweet is posted.
 */
final class FinishTask implements Runnable {
	@Override
	public void run() {
		Log.i("TwitterShare", "Tweet posted");
	}
}
