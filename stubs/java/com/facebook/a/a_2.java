package com.facebook.a;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

/**
 * Stand-in for the Facebook Android SDK's asynchronous request runner, under the renamed name the
 * app calls: runs a session request on its own thread and hands the answer to the listener.
 */
public class a_2 {
	private final e session;

	public a_2(final e session) {
		this.session = session;
	}

	public void a(final String path, final Bundle parameters, final String method, final c listener) {
		new Thread(() -> {
			try {
				listener.a(session.a(path, parameters, method));
			} catch (IOException ex) {
				Log.w("Facebook", path, ex);
			}
		}).start();
	}
}
