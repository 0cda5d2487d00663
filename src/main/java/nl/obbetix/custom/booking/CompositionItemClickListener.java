package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.booking.adapter.CompositionAdapter;

final class CompositionItemClickListener implements AdapterView.OnItemClickListener {
	final AppointmentView owner;
	private final CompositionAdapter adapter;

	CompositionItemClickListener(AppointmentView owner, CompositionAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	/**
	 * Highlight and model selection change together, so the list matches what later screens read.
	 */
	public final void onItemClick(AdapterView parent, View view, int index,
			long l) {
		adapter.setSelectedPosition(index);
		owner.data.setSelectedIndex(index);
	}
}
