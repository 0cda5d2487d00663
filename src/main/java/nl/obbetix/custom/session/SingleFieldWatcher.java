/*
 * Enables a view while the watched field holds at least one character and disables it when the
 * field is emptied. Only the after-change callback acts.
 */
package nl.obbetix.custom.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SingleFieldWatcher implements TextWatcher {
	private final View view;
	final TaskView owner;

	SingleFieldWatcher(TaskView wrapper, View v) {
		owner = wrapper;
		this.view = v;

	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The check uses the edited text itself, so one instance serves exactly one field.
		if (s.length() > 0) {
			view.setEnabled(true);
		} else {
			view.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
