package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.login.adapter.TimeSlotAdapter;

final class TimeItemClickListener implements AdapterView.OnItemClickListener {
	final AppointmentView owner;
	private final TimeSlotAdapter adapter;

	TimeItemClickListener(AppointmentView owner, TimeSlotAdapter adapter) {
		this.owner = owner;
		this.adapter = adapter;
	}

	/**
	 * The slot start is later sent as dtBegin. The label feeds the review screen. The slot's
	 * employee goes into both selectSlotEmployee and slotEmployeeId, which later serves as the
	 * sEmployee fallback.
	 */
	public final void onItemClick(AdapterView parent, View view, int index,
			long l) {
		adapter.setSelectedPosition(index);
		owner.data.setSlotStart(adapter.getSelectedStart());
		owner.data.setTimeRange(adapter.getSelectedLabel());
		
		Log.d("Ide", "" + adapter.getSelectedEmployee());
		
		owner.data.selectSlotEmployee(adapter.getSelectedEmployee());
		owner.data.setSlotEmployeeId(adapter.getSelectedEmployee());
	}
}
