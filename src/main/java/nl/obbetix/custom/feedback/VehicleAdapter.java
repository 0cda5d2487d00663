/*
 * Adapter for the stock list: each row is one TextView holding the vehicle's title and, under it,
 * its details on one line.
 */
package nl.obbetix.custom.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.res.LayoutIds;

/**
 * Rows of the stock list: a vehicle's title over its properties.
 */
final class VehicleAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList vehicles;

    VehicleAdapter(Context context, ArrayList vehicles) {
        this.inflater = LayoutInflater.from(context);
        this.vehicles = vehicles;
    }

    @Override
    public final int getCount() {
        return vehicles.size();
    }

    @Override
    public final Object getItem(int position) {
        return vehicles.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // The inflated layout's root must be a TextView, since the row is cast to one; a reused
        // row is simply overwritten.
        TextView row = (TextView) (convertView == null ? inflater.inflate(LayoutIds.vehicleListItem, parent, false) : convertView);
        Vehicle vehicle = (Vehicle) vehicles.get(position);
        StringBuilder text = new StringBuilder(vehicle.getTitle());
        for (int index = 0; index < vehicle.getDetails().size(); index++) {
            VehicleDetail detail = (VehicleDetail) vehicle.getDetails().get(index);
            // The first detail starts a new line under the title and the rest follow three spaces
            // apart, with the dictionary's display value used over the raw value unless null.
            // Example: title T, details 5 and 120000 with suffix " km" give T, then "5   120000
            // km".
            text.append(index == 0 ? "\n" : "   ").append(detail.getPrefix())
                    .append(detail.getDisplayValue() == null ? detail.getValue() : detail.getDisplayValue()).append(detail.getSuffix());
        }
        row.setText(text);
        return row;
    }
}
