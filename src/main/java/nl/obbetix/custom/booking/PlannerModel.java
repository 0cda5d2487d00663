/*
 * Holds the state of one booking pass that the booking screens and listeners share: the login
 * session token, the loaded compositions and employees, the chosen indexes, the date, the slot,
 * the time range and the list of locations. Adapters for each list are created here, and the
 * composition and employee factories also keep their list, so later getters read records by the
 * stored index. An index of -1 means nothing is chosen and makes the matching getter return an
 * empty string.
 */
package nl.obbetix.custom.booking;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import nl.obbetix.res.ArrayIds;
import nl.obbetix.custom.login.adapter.CalendarAdapter;
import nl.obbetix.custom.login.adapter.EmployeeAdapter;
import nl.obbetix.custom.login.adapter.TextListAdapter;
import nl.obbetix.custom.login.adapter.TimeSlotAdapter;
import nl.obbetix.custom.model2.ItemRecord;
import nl.obbetix.custom.model2.ShiftRecord;
import nl.obbetix.custom.model2.ValueHolder;

public final class PlannerModel {
    /**
     * Passed to each EmployeeAdapter when it is created; reset leaves it unchanged.
     */
    String baseUrl;
    private Context context;
    private ValueHolder session;
    private int selectedIndex = -1, selectedEmployeeIndex = -1;
    /**
     * entries and employees stay null until createCompositionAdapter or createEmployeeAdapter
     * runs. The getters that read them need that call and an index inside the list.
     */
    private ArrayList entries, employees, locations;
    private String selectedDate = "", subtitle = "", slotStart = "", selectedLocation = "",
            slotEmployeeName = "", slotEmployeeId = "", timeRange = "";

    /**
     * context must be set before reset, because reset reads the location array from the resources.
     */
    public PlannerModel(Context ctx) {
        context = ctx;
        reset();
    }

    public final CalendarAdapter createDateAdapter(Calendar calendar) {
        return new CalendarAdapter(calendar, context);
    }

    public final TimeSlotAdapter createTimeSlotAdapter(ArrayList list) {
        return new TimeSlotAdapter(context, list);
    }

    /**
     * Clears the selections, lists and session, and reloads the locations from resources.
     * selectedLocation, slotEmployeeId, slotEmployeeName and baseUrl keep their values.
     */
    public final void reset() {
        // A fresh holder replaces the old one, so a token stored by login before a reset is no
        // longer returned by getSessionToken afterwards.
        session = new ValueHolder();
        selectedIndex = -1;
        entries = null;
        selectedDate = "";
        subtitle = "";
        slotStart = "";
        employees = null;
        selectedEmployeeIndex = -1;
        timeRange = "";
        // A new list is built each time, so a list obtained earlier from getLocations keeps the
        // old contents.
        locations = new ArrayList<>();
        String[] locationArray = context.getResources().getStringArray(ArrayIds.locations);

        for (int i = 0; i < locationArray.length; i++) {
            locations.add(locationArray[i]);
        }
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Both "-1" and an empty string count as a failed login and leave the session unchanged. Any
     * other value, for example a token string, is stored and gives true.
     */
    public final boolean login(String result) {
        boolean resultBoolean;
        if (!result.equals("-1") && !result.equals("")) {
            Log.d("postreso", "login succeed");
            session.setValue(result);
            resultBoolean = true;
        } else {
            Log.d("postreso", "login failed: " + result);
            resultBoolean = false;
        }
        return resultBoolean;
    }

    public final String getSelectedCompositionId() {
        // Needs entries from createCompositionAdapter and an in-range index.
        return (selectedIndex == -1) ? "" : ((ItemRecord) entries.get(selectedIndex)).getId();
    }

    /**
     * Keeps the list so the employee getters and selectSlotEmployee read the same records.
     */
    public final EmployeeAdapter createEmployeeAdapter(ArrayList list) {
        employees = list;
        return new EmployeeAdapter(list, context, this.baseUrl);
    }

    public final void setSelectedEmployeeIndex(int index) {
        selectedEmployeeIndex = index;
    }

    public final void selectSlotEmployee(String employeeId) {
        // Stores the first name of the first record with a matching employee id. With no match
        // slotEmployeeName keeps its previous value. createEmployeeAdapter must have run first.
        for (int i = 0; i < employees.size(); i++) {
            if (((ShiftRecord) employees.get(i)).getEmployeeId().equals(employeeId)) {
                slotEmployeeName = ((ShiftRecord) employees.get(i)).getFirstName();
                break;
            }
        }
    }

    public final String getSelectedTitle() {
        return (selectedIndex == -1) ? "" : ((ItemRecord) entries.get(selectedIndex)).getDescription();
    }

    public final TextListAdapter createCompositionAdapter(ArrayList list) {
        entries = list;
        return new TextListAdapter(list, context);
    }

    public final void setSelectedDate(String dateStr) {
        selectedDate = dateStr;
    }

    /**
     * The employee id and name getters read the record at selectedEmployeeIndex from the list kept
     * by createEmployeeAdapter.
     */
    public final String getSelectedEmployeeId() {
        return (selectedEmployeeIndex == -1) ? "" : ((ShiftRecord) employees.get(selectedEmployeeIndex)).getEmployeeId();
    }

    public final void setSlotStart(String start) {
        slotStart = start;
    }

    public final String getSelectedEmployeeName() {
        return (selectedEmployeeIndex == -1) ? "" : ((ShiftRecord) employees.get(selectedEmployeeIndex)).getFirstName();
    }

    public final void setTimeRange(String timeRangeStr) {
        timeRange = timeRangeStr;
    }

    public final String getSelectedDate() {
        return this.selectedDate;
    }

    public final void setSubtitle(String subTitleStr) {
        subtitle = subTitleStr;
    }

    /**
     * Returns whatever the current holder has, which is the value stored by the last successful
     * login since the last reset.
     */
    public final String getSessionToken() {
        return session.getValue();
    }

    public final void setSelectedLocation(String location) {
        selectedLocation = location;
    }

    public final String getSlotStart() {
        return slotStart;
    }

    public final void setSlotEmployeeId(String employeeId) {
        slotEmployeeId = employeeId;
    }

    public final String getTimeRange() {
        return timeRange;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final ArrayList getLocations() {
        return locations;
    }

    public final String getSelectedLocation() {
        return selectedLocation;
    }

    public final String getSlotEmployeeName() {
        return slotEmployeeName;
    }

    public final String getSlotEmployeeId() {
        return slotEmployeeId;
    }
}
