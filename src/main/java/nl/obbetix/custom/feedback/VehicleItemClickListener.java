/*
 * Hands the tapped row's position to the owner's loadVehicle; the row index is what picks the
 * vehicle.
 */
package nl.obbetix.custom.feedback;

import android.view.View;
import android.widget.AdapterView;

final class VehicleItemClickListener implements AdapterView.OnItemClickListener {

    final VehicleListView owner;

    VehicleItemClickListener(VehicleListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.loadVehicle(position);
    }
}
