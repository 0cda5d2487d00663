/*
 * Backs a list of check boxes, one per name, and keeps their checked states in selections by
 * position. getView always builds a new CheckBox and sets its state from selections.
 * onCheckedChanged writes each toggle back, using the position stored in the row's tag. The
 * choices therefore outlive the row views.
 */
package nl.obbetix.custom.datepicker;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Multiple choice list of the extra services: one check box a row, none checked at the start.
 */
final class ExtraServiceAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private final CharSequence[] names;
    private final Context context;
    /**
     * A position that was never toggled is absent, and SparseBooleanArray.get reads it as false.
     */
    private final SparseBooleanArray selections = new SparseBooleanArray();

    ExtraServiceAdapter(CharSequence[] names, Context context) {
        this.names = names;
        this.context = context;
    }

    /** Checked state by position. */
    SparseBooleanArray getSelections() {
        return selections;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = new CheckBox(context);
        row.setText(names[position]);
        // Set before the listener is attached, so restoring the state is not written back into
        // selections.
        row.setChecked(selections.get(position));
        // The position is kept in the tag so that the one shared listener knows which row changed.
        row.setTag(Integer.valueOf(position));
        row.setOnCheckedChangeListener(this);
        return row;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        selections.put(((Integer) button.getTag()).intValue(), checked);
    }
}
