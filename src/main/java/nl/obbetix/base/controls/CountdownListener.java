/*
 * Single-method callback that CountdownTimer calls once, on the main thread, when the time is up.
 */
package nl.obbetix.base.controls;

/**
 * Told when a CountdownTimer reaches its end.
 */
public interface CountdownListener {
	void onCountdownEnd();
}
