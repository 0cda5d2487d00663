/*
 * Runs whenever the type spinner reports a choice, and reads the Location back from its adapter.
 * The three flags are recomputed from scratch each time, so at most one is true, and a type
 * outside the three names leaves all of them false.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;
import android.widget.AdapterView;

/**
 * The chosen location goes into the booking, its type sets the variant of the flow, and the
 * continue button is enabled.
 */
final class TypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final BookingFlowView flowView;

    TypeSelectedListener(final BookingFlowView view) {
        this.flowView = view;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view, final int position, final long id) {
        // ResponseHandler fills the spinner with an adapter of BookingData.Location items, so the
        // cast matches what it holds.
        BookingData.Location location = (BookingData.Location) parent.getItemAtPosition(position);
        BookingFlowView.booking.setLocation(location);
        flowView.isCompact = "compact".equals(location.getType());
        flowView.isOther = "other".equals(location.getType());
        flowView.hasOptions = "options".equals(location.getType());
        // Enabled only here, so continuing needs a chosen location.
        BookingFlowView.continueButton.setEnabled(true);
        BookingFlowView.continueButton.setClickable(true);
    }

    @Override
    public final void onNothingSelected(final AdapterView parent) {
    }
}
