/*
 * Handles a tap in the booking location list: it highlights the row in the adapter and stores the
 * location string at the same position in the screen's data.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;

import nl.obbetix.custom.login.adapter.StringListAdapter;

final class LocationItemClickListener implements AdapterView.OnItemClickListener {
    final AppointmentView activity;

    private final StringListAdapter adapter;

    LocationItemClickListener(AppointmentView activity, StringListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long l) {
        this.adapter.setSelectedPosition(position);

        // The list position is used as an index into data.getLocations(), so the adapter must list
        // the locations in the same order; the cast expects a String element.
        activity.data.setSelectedLocation((String) activity.data.getLocations().get(position));
    }
}
