/*
 * Turns LogoutTask messages into screen changes on the TaskView, which it reaches through the
 * listener. Code 1 finishes, codes 2 and 3 move the progress bar, and any other code ends loading.
 */
package nl.obbetix.custom.session;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import nl.obbetix.resources.StringIds;

final class LogoutHandler extends Handler {
	final LogoutClickListener owner;

	LogoutHandler(LogoutClickListener wrapper) {
		owner = wrapper;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// A null text means logged out: toast, then login, then cache cleared.
			if (msg.obj == null) {
				int toastDisplay = StringIds.loggedOutMessage;
				Toast.makeText(owner.owner.context, toastDisplay, Toast.LENGTH_LONG).show();
				owner.owner.removeAllViews();
				owner.owner.showLogin();
				owner.owner.session.clearCache();
			} else {
				// A non-null obj is taken as the error text and must be a String, or the cast
				// throws.
				owner.owner.showError((String) msg.obj);
			}
		} else if (msg.what == 2) {
			owner.owner.progressBar.setProgress(owner.owner.progressBar.getProgress() + 1);
		} else if (msg.what == 3) {
			// Jumps to the end however many steps were reported.
			owner.owner.progressBar.setProgress(owner.owner.progressBar.getMax());
		} else {
			// Codes 1 to 3 leave the loading state as it is; only other codes clear it.
			this.owner.owner.setLoading(false);
		}
	}
}
