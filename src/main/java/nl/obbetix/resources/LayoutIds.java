/*
 * Row layouts: listRow, calendarRow and timeSlotRow all name the same list_row layout, so changing
 * that layout changes all three lists.
 */
package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class LayoutIds {
	public static final int listRow = R.layout.list_row;
	public static final int calendarRow = R.layout.list_row;
	public static final int timeSlotRow = R.layout.list_row;
	public static final int employeeRow = R.layout.employee_row;
}
