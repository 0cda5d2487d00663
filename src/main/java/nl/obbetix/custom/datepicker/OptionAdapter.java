/*
 * Backs a list of radio buttons, one per name, with a single chosen index instead of a radio
 * group. Each row is built fresh and is checked only when its position equals chosen. A click
 * stores the row's position and redraws the list so the old row unchecks. It then passes the
 * chosen name on to the service listener, if one is set.
 */
package nl.obbetix.custom.datepicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import nl.obbetix.base.controls.RadioButtonWithPaddingFix;

/**
 * Single choice list of the services: one radio button a row, the first chosen at the start.
 */
final class OptionAdapter extends BaseAdapter implements View.OnClickListener {
    private final CharSequence[] names;
    private final Context context;
    /**
     * Index into names; 0 shows the first row checked before any tap, but the listener hears of a
     * choice only on a click.
     */
    private int chosen = 0;
    private ServiceListener serviceListener;

    OptionAdapter(CharSequence[] names, Context context) {
        this.names = names;
        this.context = context;
    }

    void setServiceListener(ServiceListener listener) {
        this.serviceListener = listener;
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
        RadioButtonWithPaddingFix row = new RadioButtonWithPaddingFix(context);
        row.setText(names[position]);
        row.setChecked(position == chosen);
        row.setTag(Integer.valueOf(position));
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View v) {
        chosen = ((Integer) v.getTag()).intValue();
        // The rows are separate buttons, not a RadioGroup, so the old choice only unchecks when
        // the list builds its rows again.
        notifyDataSetChanged();
        // Optional: with no listener, the choice is kept only in chosen.
        if (serviceListener != null) {
            serviceListener.onServiceChosen(names[chosen].toString());
        }
    }
}
