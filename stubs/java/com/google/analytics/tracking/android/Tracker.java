/*
 * Only writes each view to the log; nothing is sent to Google Analytics.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Stand-in for the Google Analytics v2 tracker: each page view it is given goes to the log.
 */
public class Tracker {
	private final String trackingId;

	Tracker(final String trackingId) {
		this.trackingId = trackingId;
	}

	/**
	 * Sends a page view.
	 */
	public void sendView(final String screenName) {
		Log.i("Analytics", trackingId + " view " + screenName);
	}
}
