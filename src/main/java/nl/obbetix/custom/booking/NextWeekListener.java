/*
 * Pages the day list forward one week. While a later week exists, it advances the shared Calendar,
 * shows that week's week-of-year number, scrolls the list to the week's first row and increments
 * the screen's weekIndex. The Calendar, the label and the list come from the caller and stay in
 * step with weekIndex.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

final class NextWeekListener implements View.OnClickListener {

    final AppointmentView screen;
    private final Calendar calendar;
    private final TextView weekLabel;
    private final ListView listView;

    NextWeekListener(AppointmentView appointmentView, Calendar cal, TextView wl, ListView lv) {
        screen = appointmentView;
        calendar = cal;
        weekLabel = wl;
        listView = lv;
    }

    @Override
    public final void onClick(View v) {
        // Moves forward only while the next week's first row, (weekIndex + 1) * 7, lies below
        // dayCount. For example, weekIndex 2 needs a dayCount above 21.
        int position = (this.screen.weekIndex + 1) * 7;
        if (position < this.screen.dayCount) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
            weekLabel.setText("Week " + calendar.get(Calendar.WEEK_OF_YEAR));

            listView.setSelection(position);
            this.screen.weekIndex++;
        }
    }
}
