/*
 * Alert button handler for the time field. The dialog is dismissed before focus is requested, so
 * once the alert is gone the user lands on timeField.
 */
package nl.obbetix.custom.datepicker;

import android.content.DialogInterface;

/**
 * Whichever button was pressed, closes the dialog and then moves focus to the time field.
 */
final class DismissFocusTimeListener implements DialogInterface.OnClickListener {
    final BookingFlowView bookingFlowView;

    DismissFocusTimeListener(BookingFlowView view) {
        this.bookingFlowView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.bookingFlowView.timeField.requestFocus();
    }
}
