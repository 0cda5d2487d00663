/*
 * Leaves the times screen by flipping back first, then removes the screen tagged "time".
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class TimeBackListener implements View.OnClickListener {
	final AppointmentView owner;

	TimeBackListener(AppointmentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		this.owner.flipper.showPrevious();
		this.owner.removeScreenByTag("time");
	}
}
