/*
 * Reacts to the messages of a session-ending request for a TaskView. Code 1 finishes, with the
 * session-ended toast and login screen on success or an error text otherwise. Codes 2 and 3 move
 * the progress bar, and any other code ends loading.
 */
package nl.obbetix.custom.session;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import nl.obbetix.resources.StringIds;

final class SessionEndedHandler extends Handler {
	final TaskView owner;

	SessionEndedHandler(TaskView wrapper) {
		owner = wrapper;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A null text means the session ended: toast, then login, then cache cleared.
		if (msg.what == 1) {
			if (msg.obj == null) {
				int toastDisplay = StringIds.sessionEndedMessage;
				Toast.makeText(owner.context, toastDisplay, Toast.LENGTH_LONG).show();
				owner.removeAllViews();
				owner.showLogin();
				owner.session.clearCache();
			} else {
				// obj must be a String here; showError gets the text unchanged.
				owner.showError((String) msg.obj);
			}
		} else if (msg.what == 2) {
			owner.progressBar.setProgress(owner.progressBar.getProgress() + 1);
		} else if (msg.what == 3) {
			// Jumps to the end however many steps were reported.
			owner.progressBar.setProgress(owner.progressBar.getMax());
		} else {
			this.owner.setLoading(false);
		}
	}
}
