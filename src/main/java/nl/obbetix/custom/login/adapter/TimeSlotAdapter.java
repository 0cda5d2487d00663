/*
 * Lists EmployeeTimeRecord slots as rows reading from a start time to an approximate end time, and
 * exposes the selected slot's start value, label and employee. Each getter returns an empty string
 * while nothing is selected, so callers can test for a selection with an empty-string check.
 * Selecting a position redraws the list to move the highlight.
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

import nl.obbetix.custom.model2.EmployeeTimeRecord;
import nl.obbetix.resources.DrawableIds;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class TimeSlotAdapter extends BaseAdapter {
    private int selectedPosition = -1;
    private Context context;
    private ArrayList items;

    public TimeSlotAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes the text after the first T in each timestamp and keeps its first five characters, so a
     * time part of 09:30:00 becomes 09:30, giving a label such as om 09:30 tot +/- 10:15. A value
     * with no T, or a time part shorter than five characters, throws.
     */
    private String formatSlot(int position) {
        EmployeeTimeRecord slot = (EmployeeTimeRecord) items.get(position);
        return "om " + slot.getTimeFrom().split("T")[1].substring(0, 5) + " tot +/- "
                + slot.getTimeTill().split("T")[1].substring(0, 5);
    }

    /**
     * Returns the raw getTimeFrom value, not the five-character form shown in the list.
     */
    public final String getSelectedStart() {
        return selectedPosition != -1 ? ((EmployeeTimeRecord) items.get(selectedPosition))
                .getTimeFrom() : "";
    }

    /**
     * Callers must pass -1 or a valid index, because the getters index items with it directly.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public final String getSelectedLabel() {
        return selectedPosition != -1 ? formatSlot(selectedPosition) : "";
    }

    public final String getSelectedEmployee() {
        return selectedPosition != -1 ? ((EmployeeTimeRecord) items.get(selectedPosition))
                .getEmployee() : "";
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
                    .inflate(LayoutIds.timeSlotRow, parent, false);
        }

        TextView view = (TextView) convertView.findViewById(ViewIds.rowText);
        view.setText(formatSlot(position));

        LinearLayout background = (LinearLayout) convertView.findViewById(ViewIds.rowBackground);
        if (position == selectedPosition) background.setBackgroundResource(DrawableIds.selectedBackground);
        else background.setBackgroundResource(0);

        return convertView;
    }
}
