/*
 * Hands the chosen appointment to a calendar app as an edit intent with begin and end times, then
 * returns the booking flow to its start. The selected date and time range are read from the shared
 * PlannerModel in screen.data, and the model is reset only at the end, after both values have been
 * used.
 */
package nl.obbetix.custom.booking;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

final class ExportEventClickListener implements View.OnClickListener {
    final AppointmentView screen;

    ExportEventClickListener(AppointmentView screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");

        Calendar beginDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        Log.d("calendar1", " " + screen.data.getSelectedDate() + " " + screen.data.getTimeRange());
        String[] date = screen.data.getSelectedDate().split("-");
        // Turns a range such as "om 09:30 tot +/- 10:15" into "09:30:10:15", so the split gives
        // begin hour, begin minute, end hour and end minute, in that order.
        String[] time = screen.data.getTimeRange().replace("om ", "").replace(" tot +/- ", ":").split(":");

        // Date parts are read as year, month and day. The month is lowered by one because Calendar
        // months start at 0. Seconds and milliseconds keep the values of the current time.
        beginDate.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        intent.putExtra("beginTime", beginDate.getTimeInMillis());

        // The end uses the same day as the begin, so a range that passes midnight gives an end
        // earlier than the begin.
        endDate.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), Integer.parseInt(time[2]), Integer.parseInt(time[3]));
        Log.d("calendar", " " + time[0] + " " + time[1] + " " + time[2] + " " + time[3]);

        Log.d("calendar", "duration + " + ((endDate.getTimeInMillis() - beginDate.getTimeInMillis()) / (1000 * 60)));
        intent.putExtra("endTime", endDate.getTimeInMillis());
        intent.putExtra("title", screen.unitName + " Afspraak");
        intent.putExtra("allDay", false);
        screen.context.startActivity(intent);

        // Move on with the flow
        screen.removeAllViews();
        screen.resetWeek();

        if (!AppointmentView.restartAtLocations) {
            screen.startLogin();
        } else {
            screen.showLocations();
        }
        screen.data.reset();
    }
}
