/*
 * An immutable pair of a day and its status text, as read from the calendar XML. The status is
 * kept as a string, so callers compare strings such as "1".
 */
package nl.obbetix.custom.datepicker.calendar;

import java.util.Date;

/**
 * One day and its status: 1 available, 91 available and highlighted, 3 unavailable, 2 closed.
 */
public final class CalendarDay {
    private final Date date;
    private final String status;

    public CalendarDay(Date date, String status) {
        this.date = date;
        this.status = status;
    }

    public final Date getDate() {
        return date;
    }

    public final String getStatus() {
        return status;
    }
}
