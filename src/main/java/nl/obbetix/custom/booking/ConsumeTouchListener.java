/*
 * Returns true for each touch, so the loading overlay it is set on consumes all input and nothing
 * beneath it reacts.
 */
package nl.obbetix.custom.booking;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final AppointmentView owner;

	ConsumeTouchListener(AppointmentView owner) {
		this.owner = owner;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
