/*
 * Records a tapped employee in both the grid adapter and the model. It then invalidates the
 * adapter so the grid redraws with the new marker, and enables the next button that showEmployees
 * disabled.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import nl.obbetix.custom.login.adapter.EmployeeAdapter;

final class EmployeeItemClickListener implements AdapterView.OnItemClickListener {
	final AppointmentView owner;
	private final EmployeeAdapter adapter;
	private final ImageView imageView;

	EmployeeItemClickListener(AppointmentView owner, EmployeeAdapter adapter, ImageView imageView) {
		this.owner = owner;
		this.adapter = adapter;
		this.imageView = imageView;
	}

	public final void onItemClick(AdapterView parent, View view, int index, long l) {
		adapter.setSelectedPosition(index);
		owner.data.setSelectedEmployeeIndex(index);
		adapter.notifyDataSetInvalidated();
		imageView.setEnabled(true);
	}
}
