/*
 * Keeps the composition list's highlighted row and the model's selected index in step when a row
 * is tapped; later requests send the model's selected composition id.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.login.adapter.TextListAdapter;

final class CompositionItemClickListener implements AdapterView.OnItemClickListener {
	final AppointmentView owner;
	private final TextListAdapter adapter;

	CompositionItemClickListener(AppointmentView owner, TextListAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	public final void onItemClick(AdapterView parent, View view, int index,
			long l) {
		adapter.setSelectedPosition(index);
		owner.data.setSelectedIndex(index);
	}
}
