/*
 * Only logs an IOException, where the SDK runner reports it to the listener.
 */
package com.facebook.android;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for the Facebook Android SDK's asynchronous request runner: runs a session request on
 * its own thread and hands the answer to the listener.
 */
public class AsyncFacebookRunner {
	private final Facebook session;

	public AsyncFacebookRunner(final Facebook session) {
		this.session = session;
	}

	public void request(final String path, final Bundle parameters, final String method, final RequestListener listener) {
		new Thread(() -> {
			try {
				listener.onComplete(session.request(path, parameters, method));
			} catch (IOException ex) {
				Log.w("Facebook", path, ex);
			}
		}).start();
	}

	/**
	 * The request listener: gets the answer's body.
	 */
	public static interface RequestListener {
		void onComplete(String response);
	}
}
