package com.facebook.a;

/**
 * Stand-in for the Facebook Android SDK's Facebook error, under the renamed name the app calls.
 */
public class i extends Throwable {
	public i(final String message) {
		super(message);
	}
}
