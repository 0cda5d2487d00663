/*
 * Receives the getSuggestion reply started by AnyEmployeeClickListener and always clears the
 * overlay first. When what is 1 and a list arrives, it shows the times screen and flips to it.
 * When no list arrives, it shows loadTimesFailed. Any other what value does nothing more.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import nl.obbetix.res.StringIds;

final class AnyEmployeeHandler extends Handler {
	final AnyEmployeeClickListener listener;

	AnyEmployeeHandler(AnyEmployeeClickListener listener) {
		this.listener = listener;
	}

	public final void handleMessage(Message message) {

		listener.owner.setLoading(false);

		if (message.what == 1) {
			if (message.obj != null) {
				listener.owner.showTimes((ArrayList) message.obj);
				listener.owner.flipper.showNext();
			} else {
				listener.owner.showMessage(listener.owner.context
						.getString(StringIds.loadTimesFailed));
			}
		}
	}
}
