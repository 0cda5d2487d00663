package com.facebook.android;

/**
 * Stand-in for the Facebook Android SDK's Facebook error.
 */
public class FacebookError extends Throwable {
}
