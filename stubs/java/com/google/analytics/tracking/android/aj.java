package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the Google Analytics v2 entry point, under the name the app calls: hands out
 * trackers that write to the log.
 */
public class aj {
	public static aj a(final Context context) {
		return new aj();
	}

	/**
	 * The tracker for a tracking id.
	 */
	public bf a(final String trackingId) {
		return new bf(trackingId);
	}
}
