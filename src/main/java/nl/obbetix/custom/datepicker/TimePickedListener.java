/*
 * Applies a picked time to the static booking shared through BookingFlowView: the stored date
 * keeps its day and takes the new hour and minute, then timeField shows the formatted time
 * followed by " uur" and timeRequired is set false.
 */
package nl.obbetix.custom.datepicker;

import java.util.Calendar;

import nl.obbetix.base.controls.TimeSelectedListener;

final class TimePickedListener implements TimeSelectedListener {
    final BookingFlowView bookingFlowView;

    TimePickedListener(BookingFlowView view) {
        this.bookingFlowView = view;
    }

    @Override
    public final void onTimeSelected(int hour, int minute, String formattedTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(BookingFlowView.booking.getDateTime());
        // The date is kept. Seconds and milliseconds also carry over from the old value.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hour, minute);
        BookingFlowView.booking.setDateTime(cal.getTime());
        this.bookingFlowView.timeField.setText(formattedTime.concat(" uur"));
        this.bookingFlowView.timeRequired = false;
    }
}
