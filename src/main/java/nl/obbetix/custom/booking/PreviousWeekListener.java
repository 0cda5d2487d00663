package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

final class PreviousWeekListener implements View.OnClickListener {

    final AppointmentView screen;
    private final Calendar calendar;
    private final TextView weekLabel;
    private final ListView listView;

    PreviousWeekListener(AppointmentView appointmentView, Calendar cal, TextView wl,
                                ListView lv) {
        screen = appointmentView;
        calendar = cal;
        weekLabel = wl;
        listView = lv;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 is the first week, so going back stops there. Each week is seven list rows. For
        // example, weekIndex 3 selects row 14 before being decremented.
        if (this.screen.weekIndex > 0) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
            weekLabel.setText("Week " + calendar.get(Calendar.WEEK_OF_YEAR));
            int position = (this.screen.weekIndex - 1) * 7;

            Log.d("xm", " :D " + position);
            if (position >= 0) {
                listView.setSelection(position);
            }

            this.screen.weekIndex--;
        }
    }
}
