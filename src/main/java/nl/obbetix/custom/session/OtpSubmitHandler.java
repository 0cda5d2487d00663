/*
 * Receives OverviewTask messages for the code submission and uses them to drive the owner's
 * progress bar and screens.
 */
package nl.obbetix.custom.session;

import android.os.Handler;
import android.os.Message;

final class OtpSubmitHandler extends Handler {
	final OtpSubmitClickListener owner;

	OtpSubmitHandler(OtpSubmitClickListener wrapper) {
		owner = wrapper;
	}

	// what: 1 = finished, 2 = one step done, 3 = all steps done, other = failed
	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			// On completion, a null obj means success: the task list is shown and the view moves
			// forward. Any other obj is taken as an error text.
			if (msg.obj == null) {
				this.owner.owner.setLoading(false);
				this.owner.owner.showTaskList();
				this.owner.owner.showNextScreen();
			} else {
				// Shows the error, then returns to the log-in screen.
				this.owner.owner.showError((String) msg.obj);
				this.owner.owner.removeViewByTag("loginStep2");
				this.owner.owner.showPreviousScreen();
			}
		} else if (msg.what == 2) {
			this.owner.owner.progressBar.setProgress(this.owner.owner.progressBar.getProgress() + 1);
		} else if (msg.what == 3) {
			this.owner.owner.progressBar.setProgress(this.owner.owner.progressBar.getMax());
		} else {
			// Every other code only clears loading, with no error message and no screen change.
			this.owner.owner.setLoading(false);
		}
	}
}
