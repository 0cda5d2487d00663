package nl.obbetix.custom.deal;

import nl.obbetix.base.controls.CountdownListener;

/**
 * Called when the deal's end time passes and the deal image is dropped.
 */
final class CountdownEndListener implements CountdownListener {

	@Override
	public final void onCountdownEnd() {
		// The deal is no longer active
		DealView.showDealImage(false);
	}
	
}
