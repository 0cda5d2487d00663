package nl.obbetix.custom.datepicker;

import android.content.DialogInterface;

/**
 * Whichever button was pressed, closes the dialog and then moves focus to the time field.
 */
final class DismissFocusTextListener implements DialogInterface.OnClickListener {
    final BookingFlowView bookingFlowView;

    DismissFocusTextListener(BookingFlowView datePicker) {
        this.bookingFlowView = datePicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.bookingFlowView.timeField.requestFocus();
    }
}
