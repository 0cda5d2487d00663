package com.facebook.a;

/**
 * Stand-in for the Facebook Android SDK's request listener: gets the answer's body.
 */
public interface c {
	void a(String response);
}
