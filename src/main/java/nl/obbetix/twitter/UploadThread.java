/*
 * Background thread that posts the share's tweet, then posts FinishTask to the share's handler so
 * it runs on that handler's thread.
 */
package nl.obbetix.twitter;

import twitter4j.TwitterException;

/**
 * Posts the share's status text and image with the stored tokens; an error goes to the listener.
 */
final class UploadThread extends Thread {
	private final TwitterShare share;

	UploadThread(final TwitterShare share) {
		this.share = share;
	}

	@Override
	public void run() {
		try {
			TwitterShare.postStatusUpdate(share);
			share.handler.post(TwitterShare.finishTask);
		} catch (TwitterException e) {
			TwitterShare.listener.onError(e.getMessage());
		}
	}
}
