package com.facebook.a;

/**
 * Stand-in for the Facebook Android SDK's log-in listener, under the renamed name the app calls:
 * success, dialog error, Facebook error, cancel.
 */
public interface g {
	void a();

	void a(d error);

	void a(i error);

	void b();
}
