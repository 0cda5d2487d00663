/*
 * Keeps a view enabled only while two text fields both hold text. Attaching one instance to each
 * field makes an edit in either field recheck both.
 */
package nl.obbetix.custom.session;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class BothFieldsWatcher implements TextWatcher {
	private final EditText firstField;
	private final EditText secondField;
	private final View view;
	final TaskView owner;

	BothFieldsWatcher(TaskView wrapper, EditText f, EditText g, View v) {
		owner = wrapper;
		this.firstField = f;
		this.secondField = g;
		this.view = v;

	}

	@Override
	public final void afterTextChanged(Editable s) {
		// The edited text passed in is ignored and both fields are read afresh, so an empty first
		// field keeps the view disabled even while the second field is typed in.
		if (firstField.getText().toString().length() > 0 && secondField.getText().toString().length() > 0) {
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
