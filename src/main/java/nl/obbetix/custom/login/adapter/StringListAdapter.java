/*
 * Shows a list of CharSequence items as text rows and highlights the row at the selected position.
 * Setting the selection triggers a redraw, so the highlight moves at once.
 */
package nl.obbetix.custom.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import nl.obbetix.resources.DrawableIds;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class StringListAdapter extends BaseAdapter {
    /**
     * -1 marks no selection; the value is not checked against the list size, so an out-of-range
     * position highlights nothing.
     */
    private int selectedPosition = -1;
    private ArrayList items;
    private Context context;

    public StringListAdapter(ArrayList items, Context context) {
        this.items = items;
        this.context = context;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(LayoutIds.listRow, parent, false);
        }

        TextView view = (TextView) convertView.findViewById(ViewIds.rowText);
        // Each item must be a CharSequence; any other type fails this cast with a
        // ClassCastException when the row is drawn.
        CharSequence object = (CharSequence) items.get(position);
        view.setText(object);

        LinearLayout background = (LinearLayout) convertView.findViewById(ViewIds.rowBackground);
        // Resource 0 removes the highlight from recycled rows that were inflated for another
        // position.
        if (position == selectedPosition) background.setBackgroundResource(DrawableIds.selectedBackground);
        else background.setBackgroundResource(0);

        return convertView;
    }
}
