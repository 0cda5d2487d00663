package nl.obbetix.custom.session;

import android.view.View;

final class OpenTasksClickListener implements View.OnClickListener {
	final TaskView owner;

	OpenTasksClickListener(TaskView wrapper) {
		this.owner = wrapper;
	}

	@Override
	public final void onClick(View v) {
		// An expired session is ended instead of leaving the details view.
		if (this.owner.session.isExpired()) {
			this.owner.progressBar.setIndeterminate(true);
			this.owner.endExpiredSession();
		} else {
			this.owner.showPreviousScreen();
			// The details view is removed after the task details are shown.
			this.owner.removeViewByTag("mijnTakenDetails");
		}
	}
}
