/*
 * Names the view ids of the progress bar, the list row's text and background, and the employee
 * row's name, image and check.
 */
package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
	public static final int rowText = R.id.rowText;
	public static final int rowBackground = R.id.rowBackground;
	public static final int employeeName = R.id.employeeName;
	public static final int employeeImage = R.id.employeeImage;
	public static final int employeeCheck = R.id.employeeCheck;
}
