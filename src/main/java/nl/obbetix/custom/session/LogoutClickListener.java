/*
 * Starts a log-out when its view is tapped. It resets the progress bar, then either runs a
 * LogoutTask whose messages go to a LogoutHandler, or, in demo mode, signs out at once with the
 * same toast, login screen and cache clearing.
 */
package nl.obbetix.custom.session;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import nl.obbetix.resources.StringIds;
import nl.obbetix.custom.request.LogoutTask;

final class LogoutClickListener implements View.OnClickListener {
	final TaskView owner;

	LogoutClickListener(TaskView wrapper) {
		owner = wrapper;
	}

	@Override
	public final void onClick(View v) {
		this.owner.progressBar.setProgress(0);
		// Eight steps; LogoutHandler adds one per step message.
		this.owner.progressBar.setMax(8);

		// In demo mode this ends the demo and logs out without a request.
		if (!TaskView.demoMode) {
			// Made here on the UI thread, so the task's messages are handled on that thread and
			// may touch the views.
			final Handler handler = new LogoutHandler(this);

			new LogoutTask(handler, this.owner.session).execute();
			this.owner.setLoading(true);
		} else {
			TaskView.demoMode = false;
			Toast.makeText(this.owner.context, StringIds.loggedOutMessage, Toast.LENGTH_LONG).show();
			this.owner.removeAllViews();
			this.owner.showLogin();
			this.owner.session.clearCache();
		}
	}
}
