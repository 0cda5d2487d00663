/*
 * Lists a run of days starting from a given Calendar, one row per day offset, and formats dates at
 * an offset for other code. Every method moves the shared calendar forward by the offset, formats
 * it and moves it back, so the calendar's day is the same between calls. The three static formats
 * are shared by all instances. The row count defaults to 365 and can be changed, and the selected
 * row gets a highlighted background.
 */
package nl.obbetix.custom.login.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import nl.obbetix.resources.DrawableIds;
import nl.obbetix.resources.LayoutIds;
import nl.obbetix.resources.ViewIds;

public final class CalendarAdapter extends BaseAdapter {
    public static SimpleDateFormat dayFormat;
    public static SimpleDateFormat isoDateFormat;
    public static SimpleDateFormat weekFormat;
    /**
     * -1 means no row is selected, so no position matches it in getView.
     */
    private int selectedPosition = -1;
    private int dayCount = 365;

    private String formattedDate;
    static {
        isoDateFormat = new SimpleDateFormat("yyyy'-'MM'-'dd");
        dayFormat = new SimpleDateFormat("w EE dd MMM yyyy");
        weekFormat = new SimpleDateFormat("'Week' w',' EEEE',' dd MMM'.' yyyy");
    }

    /**
     * The start day; the caller's object is shifted and restored in place rather than copied.
     */
    private Calendar calendar;

    private Context context;

    public CalendarAdapter(Calendar calendar, Context context) {
        this.calendar = calendar;
        this.context = context;

        Log.d("cal", "tcalendar coming in:" + dayFormat.format(calendar.getTime()));
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    // shifts the calendar by the offset in days, formats it and shifts it back
    public final String getIsoDate(int offset) {
        calendar.add(Calendar.DATE, offset);
        formattedDate = isoDateFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, offset * -1);
        return formattedDate;
    }

    /**
     * Same shift, format and restore as getIsoDate but with weekFormat; offset 7 yields the
     * labelled date one week after the start day.
     */
    public final String getWeekDate(int offset) {
        calendar.add(Calendar.DATE, offset);
        formattedDate = weekFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, offset * -1);
        return formattedDate;
    }

    public final void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * The count is independent of the calendar; position p shows the start day plus p days.
     */
    public final int getCount() {
        return dayCount;
    }

    public final Object getItem(int position) {
        return position;
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService("layout_inflater"))
                    .inflate(LayoutIds.calendarRow, parent, false);
        }

        TextView view = (TextView) convertView.findViewById(ViewIds.rowText);
        // Row 3, for example, shows the start day plus three days; shifting back by -position
        // restores the start day for the next row.
        calendar.add(Calendar.DATE, position);
        formattedDate = dayFormat.format(calendar.getTime());
        calendar.add(Calendar.DATE, position * -1);
        view.setText(formattedDate);

        LinearLayout background = (LinearLayout) convertView.findViewById(ViewIds.rowBackground);
        // Resource 0 clears the background, which is needed because a recycled row may still carry
        // the highlight from its old position.
        if (position == selectedPosition) background.setBackgroundResource(DrawableIds.selectedBackground);
        else background.setBackgroundResource(0);

        return convertView;
    }
}
