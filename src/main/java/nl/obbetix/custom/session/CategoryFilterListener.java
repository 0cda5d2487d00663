/*
 * Filters the owner's labels and containers by the text of the selected spinner item. It shows
 * every pair for "Alle" and otherwise only the pairs whose label text matches.
 */
package nl.obbetix.custom.session;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CategoryFilterListener implements AdapterView.OnItemSelectedListener {
	final TaskView owner;

	CategoryFilterListener(TaskView wrapper) {
		owner = wrapper;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		TextView selectedView = (TextView) view;
		// Labels and containers are paired by index, so filterContainers must hold at least as
		// many entries as filterLabels.
		for (int i = 0; i < owner.filterLabels.length; i++) {
			if (selectedView.getText().equals("Alle")) {
				owner.filterContainers[i].setVisibility(View.VISIBLE);
				owner.filterLabels[i].setVisibility(View.VISIBLE);
			} else {
				// Each pair is hidden first and shown again only on an exact label match. For
				// example, selecting "B" leaves labels "A", "B" and "C" hidden, shown and hidden.
				owner.filterContainers[i].setVisibility(View.GONE);
				owner.filterLabels[i].setVisibility(View.GONE);

				if (selectedView.getText().toString().equals(owner.filterLabels[i].getText().toString())) {
					owner.filterContainers[i].setVisibility(View.VISIBLE);
					owner.filterLabels[i].setVisibility(View.VISIBLE);
				}
			}
			// A label whose container has no children stays hidden, even under "Alle".
			if (owner.filterContainers[i].getChildCount() == 0) {
				owner.filterLabels[i].setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
