package com.facebook.a;

/**
 * Stand-in for the Facebook Android SDK's dialog error, under the renamed name the app calls.
 */
public class d extends Throwable {
}
