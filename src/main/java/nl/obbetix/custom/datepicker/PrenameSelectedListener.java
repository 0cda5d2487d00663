/*
 * Spinner listener that copies the chosen prename into the booking's contact. prenames has to be
 * the array the spinner shows, in the same order, because the position indexes it directly.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;
import android.widget.AdapterView;

final class PrenameSelectedListener implements AdapterView.OnItemSelectedListener {
    final BookingFlowView flowView;
    private final CharSequence[] prenames;

    PrenameSelectedListener(final BookingFlowView view, final CharSequence[] prenames) {
        this.flowView = view;
        this.prenames = prenames;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
        BookingFlowView.booking.getContact().setPrename(prenames[position].toString());
    }

    @Override
    public final void onNothingSelected(final AdapterView parent) {
    }
}
