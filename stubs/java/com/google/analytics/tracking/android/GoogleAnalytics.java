/*
 * Makes a new object on each getInstance call, where the SDK returns a single shared instance.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 entry point: hands out trackers that write to the log.
 */
public class GoogleAnalytics {
	public static GoogleAnalytics getInstance(final Context context) {
		return new GoogleAnalytics();
	}

	/**
	 * The tracker for a tracking id.
	 */
	public Tracker getTracker(final String trackingId) {
		return new Tracker(trackingId);
	}
}
