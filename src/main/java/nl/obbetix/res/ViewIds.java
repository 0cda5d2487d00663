package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
	public static final int loadingOverlay = R.id.loadingOverlay;
	public static final int screenFlipper = R.id.screenFlipper;
	public static final int list = R.id.list;
	public static final int nextButton = R.id.nextButton;
	public static final int backButton = R.id.backButton;
	public static final int weekLabel = R.id.weekLabel;
	public static final int previousWeekButton = R.id.previousWeekButton;
	public static final int nextWeekButton = R.id.nextWeekButton;
	public static final int employeeGrid = R.id.employeeGrid;
	public static final int anyEmployeeButton = R.id.anyEmployeeButton;
	public static final int usernameField = R.id.usernameField;
	public static final int passwordField = R.id.passwordField;
	public static final int loginButton = R.id.loginButton;
	public static final int employeeLabel = R.id.employeeLabel;
	public static final int titleLabel = R.id.titleLabel;
	public static final int timeLabel = R.id.timeLabel;
	public static final int locationLabel = R.id.locationLabel;
	public static final int descriptionLabel = R.id.descriptionLabel;
	public static final int exportButton = R.id.exportButton;
	public static final int okButton = R.id.okButton;
}
