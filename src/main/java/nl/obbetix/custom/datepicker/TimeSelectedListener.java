/*
 * Applies a time picked from the options spinner to the shared booking. The booked year, month and
 * day are kept, and the hour and minute come from the chosen entry's text.
 */
package nl.obbetix.custom.datepicker;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

final class TimeSelectedListener implements AdapterView.OnItemSelectedListener {
    final BookingFlowView flowView;
    private final CharSequence[] times;

    TimeSelectedListener(final BookingFlowView view, final CharSequence[] times) {
        this.flowView = view;
        this.times = times;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
            final int position, final long id) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(BookingFlowView.booking.getDateTime());
        String time = times[position].toString();
        // Strips the " uur" suffix and splits on colons: "10:30 uur" becomes ["10", "30"], which
        // sets 10:30. An entry without a colon or with non-numeric parts throws during parsing.
        String[] parts = time.replace(" uur", "").split("[:]+");
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
                Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        BookingFlowView.booking.setDateTime(cal.getTime());
    }

    @Override
    public final void onNothingSelected(final AdapterView parent) {
    }
}
