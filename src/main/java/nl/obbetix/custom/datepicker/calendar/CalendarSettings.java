/*
 * Only a list holder: DayXmlHandler appends to the live list that getDays returns, in document
 * order, with no sorting and no duplicate check.
 */
package nl.obbetix.custom.datepicker.calendar;

import java.util.ArrayList;

/**
 * The days of one month with their status, as the calendar address answers them.
 */
public final class CalendarSettings {
    private final ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();

    public final ArrayList<CalendarDay> getDays() {
        return days;
    }
}
