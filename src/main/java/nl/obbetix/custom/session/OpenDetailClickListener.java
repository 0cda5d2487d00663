package nl.obbetix.custom.session;

import android.view.View;

import nl.obbetix.custom.model.Task;

final class OpenDetailClickListener implements View.OnClickListener {
	final TaskView owner;
	private final Task document;

	OpenDetailClickListener(TaskView wrapper, Task doc) {
		owner = wrapper;
		document = doc;
	}

	@Override
	public final void onClick(View v) {
		// An expired session is resynced instead of opening step 2.
		if (this.owner.session.isExpired()) {
			this.owner.progressBar.setIndeterminate(true);
			this.owner.syncTasks();
		} else {
			this.owner.showLoginStep2(this.document);
			// The timer starts only once step 2 is shown.
			this.owner.startTimer();
		}
	}
}
