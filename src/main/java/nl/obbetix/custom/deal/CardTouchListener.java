/*
 * Consumes every touch on the view it is set on, so nothing beneath it reacts.
 */
package nl.obbetix.custom.deal;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows the touches on the loading overlay, so that the card under it takes none.
 */
final class CardTouchListener implements View.OnTouchListener {
	final DealView dealView;

	CardTouchListener(final DealView dealView) {
		this.dealView = dealView;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Returning true marks each event as handled.
		return true;
	}
}
