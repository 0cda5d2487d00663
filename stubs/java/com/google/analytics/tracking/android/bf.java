package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the Google Analytics v2 tracker, under the name the app calls: each page view it
 * is given goes to the log.
 */
public class bf {
	private final String trackingId;

	bf(final String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Sends a page view.
	 */
	public void a(final String screenName) {
		Log.i("Analytics", trackingId + " view " + screenName);
	}
}
