/*
 * Receives errors of the Twitter flow; msg comes from an exception message and may be null.
 */
package nl.obbetix.twitter;

/**
 * Told of an error of the Twitter service, from any thread.
 */
public interface TokenListener {
	void onError(String msg);
}
