/*
 * Takes a message only, where the SDK class also takes an error code and a failing URL.
 */
package com.facebook.android;

/**
 * Stand-in for the Facebook Android SDK's dialog error.
 */
public class DialogError extends Throwable {
	public DialogError(final String message) {
		super(message);
	}
}
