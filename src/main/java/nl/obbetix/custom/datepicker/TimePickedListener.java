package nl.obbetix.custom.datepicker;

import java.util.Calendar;

import nl.obbetix.base.controls.TimeSelectedListener;

/**
 * Writes the picked hour and minute into the shared booking date, shows the time with " uur"
 * appended and clears timeRequired.
 */
final class TimePickedListener implements TimeSelectedListener {
    final BookingFlowView bookingFlowView;

    TimePickedListener(BookingFlowView datePicker) {
        this.bookingFlowView = datePicker;
    }

    @Override
    public final void onTimeSelected(int hour, int minute, String formattedTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(BookingFlowView.booking.getDateTime());
        // Fields 1, 2 and 5 are year, month and day of month, so the date is kept. Seconds and
        // milliseconds also carry over from the old value.
        cal.set(cal.get(1), cal.get(2), cal.get(5), hour, minute);
        BookingFlowView.booking.setDateTime(cal.getTime());
        this.bookingFlowView.timeField.setText(formattedTime.concat(" uur"));
        this.bookingFlowView.timeRequired = false;
    }
}
