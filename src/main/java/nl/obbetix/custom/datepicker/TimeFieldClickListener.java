/*
 * Opens the time selector from the time field, always at DEFAULT_TIME rather than at the time
 * already entered. The text color is set to black first, replacing any other color the field was
 * given.
 */
package nl.obbetix.custom.datepicker;

import android.graphics.Color;
import android.view.View;

import nl.obbetix.base.controls.TimeSelector;

/**
 * Click handler that puts the time field back to black text, then reopens the time selector at
 * BookingFlowView.DEFAULT_TIME.
 */
final class TimeFieldClickListener implements View.OnClickListener {
    final BookingFlowView bookingFlowView;
    private final TimeSelector timeSelector;

    TimeFieldClickListener(BookingFlowView view, TimeSelector timeSelector) {
        this.bookingFlowView = view;
        this.timeSelector = timeSelector;
    }

    @Override
    public final void onClick(View v) {
        this.bookingFlowView.timeField.setTextColor(Color.BLACK);
        this.timeSelector.show(BookingFlowView.DEFAULT_TIME);
    }
}
