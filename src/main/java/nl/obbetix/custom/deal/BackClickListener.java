/*
 * Steps the shared flipper back one screen, from deal details to the deal card.
 */
package nl.obbetix.custom.deal;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(final View v) {
		DealView.screenFlipper.showPrevious();
	}
}
