/*
 * Stores the chosen replacement option in the shared booking's maintenance data. The position
 * indexes the same array that backs the spinner's adapter.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;
import android.widget.AdapterView;

final class ReplacementSelectedListener implements AdapterView.OnItemSelectedListener {
    final BookingFlowView flowView;
    private final CharSequence[] replacementOptions;

    ReplacementSelectedListener(final BookingFlowView view,
            final CharSequence[] replacementOptions) {
        this.flowView = view;
        this.replacementOptions = replacementOptions;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
            final int position, final long id) {

        // Each selection overwrites the first-entry default that showScreenFour set.
        BookingFlowView.booking.getMaintenance().setReplacement(replacementOptions[position].toString());

    }

    @Override
    public final void onNothingSelected(final AdapterView parent) {
    }
}
