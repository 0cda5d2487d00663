/*
 * Opens the confirmation details for the task bound at construction. If the session has expired,
 * it ends the session instead.
 */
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
		// An expired session is ended instead of opening the confirmation.
		if (this.owner.session.isExpired()) {
			this.owner.progressBar.setIndeterminate(true);
			this.owner.endExpiredSession();
		} else {
			// The details for this task are prepared before showNextScreen moves to them.
			this.owner.showConfirmDetails(this.document);
			this.owner.showNextScreen();
		}
	}
}
