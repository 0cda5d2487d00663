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

/**
 * Holds the booking flow's selections and session token, and builds the adapters for its lists.
 */
public final class PlannerModel {
    String weekLabel;
    private Context context;
    private ValueHolder session;
    /**
     * -1 means nothing is selected. The getters then return an empty string without reading the
     * lists.
     */
    private int selectedIndex = -1, selectedSubIndex = -1;
    private ArrayList entries, subItems, dayNames;
    private String selectedDate = "", subtitle = "", title = "", userName = "", selectedCode = "",
            notes = "", timeRange = "";

    public PlannerModel(Context ctx) {
        context = ctx;
        reset();
    }

    public final CalendarAdapter createDayView(Calendar calendar) {
        return new CalendarAdapter(calendar, context);
    }

    public final TimeSlotAdapter createListView(ArrayList list) {
        TimeSlotAdapter adapter = new TimeSlotAdapter(context, list);
        return adapter;
    }

    /**
     * Clears the selections, lists and session, and reloads day names from resources. userName,
     * notes, selectedCode and weekLabel keep their values.
     */
    public final void reset() {
        session = new ValueHolder();
        selectedIndex = -1;
        entries = null;
        selectedDate = "";
        subtitle = "";
        title = "";
        subItems = null;
        selectedSubIndex = -1;
        timeRange = "";
        dayNames = new ArrayList<>();
        String[] dayArray = context.getResources().getStringArray(ArrayIds.locations);

        for (int i = 0; i < dayArray.length; i++) {
            dayNames.add(dayArray[i]);
        }
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Any result other than "-1" or an empty string counts as success and is stored as the session
     * token.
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

    public final String getSelectedName() {
        // Needs entries from createEntryView and an in-range index.
        return (selectedIndex == -1) ? "" : ((ItemRecord) entries.get(selectedIndex)).getId();
    }

    /**
     * Keeps the list so the sub-index getters and selectCode read the same records.
     */
    public final EmployeeAdapter createWeekView(ArrayList list) {
        subItems = list;
        EmployeeAdapter subAdapter = new EmployeeAdapter(list, context, this.weekLabel);
        return subAdapter;
    }

    public final void setSelectedSubIndex(int index) {
        selectedSubIndex = index;
    }

    public final void selectCode(String code) {
        // Stores the first name of the first record with a matching employee id. With no match
        // selectedCode keeps its previous value. createWeekView must have run first.
        for (int i = 0; i < subItems.size(); i++) {
            if (((ShiftRecord) subItems.get(i)).getEmployeeId().equals(code)) {
                selectedCode = ((ShiftRecord) subItems.get(i)).getFirstName();
                break;
            }
        }
    }

    public final String getSelectedTitle() {
        return (selectedIndex == -1) ? "" : ((ItemRecord) entries.get(selectedIndex)).getDescription();
    }

    /**
     * Keeps the list so the index getters read from it.
     */
    public final TextListAdapter createEntryView(ArrayList list) {
        entries = list;
        TextListAdapter adapter = new TextListAdapter(list, context);
        return adapter;
    }

    public final void setSelectedDate(String dateStr) {
        selectedDate = dateStr;
    }

    public final String getSelectedSubName() {
        return (selectedSubIndex == -1) ? "" : ((ShiftRecord) subItems.get(selectedSubIndex)).getEmployeeId();
    }

    public final void setTitle(String titleStr) {
        title = titleStr;
    }

    public final String getSelectedSubCode() {
        return (selectedSubIndex == -1) ? "" : ((ShiftRecord) subItems.get(selectedSubIndex)).getFirstName();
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

    public final String getSessionToken() {
        return session.getValue();
    }

    public final void setUserName(String userNameStr) {
        userName = userNameStr;
    }

    public final String getTitle() {
        return title;
    }

    public final void setNotes(String notesStr) {
        notes = notesStr;
    }

    public final String getTimeRange() {
        return timeRange;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final ArrayList getDayNames() {
        return dayNames;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getSelectedCode() {
        return selectedCode;
    }

    public final String getNotes() {
        return notes;
    }
}
