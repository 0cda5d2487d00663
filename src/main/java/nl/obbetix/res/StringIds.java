package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int noEmployeeSelected = R.string.noEmployeeSelected;
	public static final int noDateSelected = R.string.noDateSelected;
	public static final int loadEmployeesFailed = R.string.loadEmployeesFailed;
	public static final int loadTimesFailed = R.string.loadTimesFailed;
	public static final int noTimeSelected = R.string.noTimeSelected;
	public static final int appointmentFailed = R.string.appointmentFailed;
	public static final int appointmentError = R.string.appointmentError;
	public static final int loadFailedMessage = R.string.loadFailedMessage;
	public static final int selectionRequiredMessage = R.string.selectionRequiredMessage;
}
