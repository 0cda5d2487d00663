/*
 * Leaves the review screen by flipping back first, so the screen being removed is no longer the
 * one displayed.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class ConfirmationBackListener implements View.OnClickListener {
	final AppointmentView owner;

	ConfirmationBackListener(AppointmentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		this.owner.flipper.showPrevious();
		this.owner.removeScreenByTag("confirmation");
	}
}
