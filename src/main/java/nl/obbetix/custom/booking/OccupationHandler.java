/*
 * Receives the occupation reply and always clears the overlay first. When what is 1 and a list
 * arrives, it builds the employee screen and flips to it. Without a list it shows
 * loadEmployeesFailed, and any other what value does nothing more.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import nl.obbetix.res.StringIds;

final class OccupationHandler extends Handler {

	final OccupationClickListener listener;

	OccupationHandler(OccupationClickListener listener) {
		this.listener = listener;
	}

	public final void handleMessage(Message message) {

		listener.owner.setLoading(false);

		if (message.what == 1) {
			if (message.obj != null) {
				listener.owner.showEmployees((ArrayList) message.obj);
				listener.owner.flipper.showNext();
			} else {
				listener.owner.showMessage(listener.owner.context
						.getString(StringIds.loadEmployeesFailed));
			}
		}
	}
}
