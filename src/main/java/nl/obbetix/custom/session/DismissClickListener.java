/*
 * Hides the owner's error layout and clears loading. INVISIBLE keeps the layout's space, unlike
 * GONE.
 */
package nl.obbetix.custom.session;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final TaskView owner;

	DismissClickListener(TaskView wrapper) {
		owner = wrapper;
	}

	@Override
	public final void onClick(View v) {
		this.owner.errorLayout.setVisibility(View.INVISIBLE);
		this.owner.setLoading(false);
	}
}
