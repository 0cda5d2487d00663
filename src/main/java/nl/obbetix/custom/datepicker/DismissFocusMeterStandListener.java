/*
 * Alert button handler for the meter stand field. The dialog is dismissed before focus is
 * requested, so once the alert is gone the user lands on meterStandField.
 */
package nl.obbetix.custom.datepicker;

import android.content.DialogInterface;

/**
 * Whichever button was pressed, closes the dialog and then moves focus to meterStandField.
 */
final class DismissFocusMeterStandListener implements DialogInterface.OnClickListener {
    final BookingFlowView bookingFlowView;

    DismissFocusMeterStandListener(BookingFlowView view) {
        this.bookingFlowView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.bookingFlowView.meterStandField.requestFocus();
    }
}
