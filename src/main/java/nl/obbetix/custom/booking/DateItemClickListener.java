/*
 * Handles a tap on a day in the booking calendar list: it marks the day in the adapter, stores the
 * ISO date and the week text in the screen's data, and writes a "Week ..." label into the root
 * view. The calendar it is given is shared, so it is only moved for a moment.
 */
package nl.obbetix.custom.booking;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.Calendar;

import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.login.adapter.CalendarAdapter;

final class DateItemClickListener implements AdapterView.OnItemClickListener {
    final AppointmentView screen;
    private final Calendar calendar;
    private final CalendarAdapter dateAdapter;
    private final View rootView;

    DateItemClickListener(final AppointmentView screen, final CalendarAdapter adapter, final Calendar calendar, final View rootView) {
        this.screen = screen;
        this.dateAdapter = adapter;
        this.calendar = calendar;
        this.rootView = rootView;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        dateAdapter.setSelectedPosition(position);
        String formattedDate = dateAdapter.getIsoDate(position);
        screen.data.setSelectedDate(formattedDate);
        String weekDate = dateAdapter.getWeekDate(position);
        screen.data.setSubtitle(weekDate);

        // The shared calendar moves forward by position days to format the key and moves back, so
        // it ends unchanged.
        calendar.add(Calendar.DATE, position);
        // The key uses CalendarAdapter.dayFormat, so the label follows that format's pattern.
        String key = CalendarAdapter.dayFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, position * -1);

        // Only the text before the first run of spaces is shown after "Week".
        key = key.split("[ ]+")[0];
        TextView cv = (TextView) rootView.findViewById(ViewIds.weekLabel);
        cv.setText("Week " + key);
    }
}
