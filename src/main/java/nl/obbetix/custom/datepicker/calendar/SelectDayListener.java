/*
 * Handles clicks on status-1 day buttons. With a date listener set, it walks every row of the
 * grid, restores tag-1 buttons to the available drawable and tag-91 buttons to the highlighted
 * one, marks the clicked button selected, then reports midnight of the stored day in the displayed
 * month; with no listener the click changes nothing.
 */
package nl.obbetix.custom.datepicker.calendar;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import nl.obbetix.R;

final class SelectDayListener implements View.OnClickListener {
    final CalendarView calendarView;
    private final int day;

    SelectDayListener(CalendarView calendarView, int day) {
        this.calendarView = calendarView;
        this.day = day;
    }

    @Override
    public final void onClick(View view) {
        if (this.calendarView.dateSelectedListener != null) {
            Date date = this.calendarView.displayedDate;
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Built from displayedDate's year and month, which match this button because each
            // rebuild discards the old buttons with their listeners.
            GregorianCalendar selectedDay = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), this.day);
            int childCount = this.calendarView.daysLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Assumes rows are LinearLayouts holding only Buttons, as setCalendar builds them;
                // any other child throws ClassCastException.
                View linearLayout = this.calendarView.daysLayout.getChildAt(i);
                int childCount2 = ((LinearLayout) linearLayout).getChildCount();
                for (int i2 = 0; i2 < childCount2; i2++) {
                    Button childAt = (Button) ((LinearLayout) linearLayout).getChildAt(i2);
                    if (childAt.getTag() == null || !Boolean.valueOf(childAt.getTag().equals(Integer.valueOf(1))).booleanValue()) {
                        if (childAt.getTag() != null && Boolean.valueOf(childAt.getTag().equals(Integer.valueOf(91))).booleanValue()) {
                            childAt.setBackgroundResource(R.drawable.day_highlighted);
                        }
                    } else if (this.calendarView.blocked.booleanValue() || this.calendarView.highlightNextWeek.booleanValue()) {
                        childAt.setBackgroundResource(R.drawable.day_available);
                    } else {
                        childAt.setBackgroundResource(R.drawable.day_available);
                    }
                }
            }
            if (this.calendarView.blocked.booleanValue() || this.calendarView.highlightNextWeek.booleanValue()) {
                // Set after the reset loop, which would otherwise undo it since this button is
                // tagged 1.
                view.setBackgroundResource(R.drawable.day_selected);
            } else {
                view.setBackgroundResource(R.drawable.day_selected);
            }
            // The callback comes last, so the grid already shows the new selection.
            this.calendarView.dateSelectedListener.onDateSelected(selectedDay.getTime());
        }
    }
}
