package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
	public static final int bookingFlipper = R.id.bookingFlipper;
	public static final int progressOverlay = R.id.progressOverlay;
	public static final int calendarContainer = R.id.calendarContainer;
	public static final int screenOneNextButton = R.id.screenOneNextButton;
	public static final int typeSpinner = R.id.typeSpinner;
	public static final int calendarLayout = R.id.calendarLayout;
	public static final int calendarButtonsLayout = R.id.calendarButtonsLayout;
	public static final int screenTwoBackButton = R.id.screenTwoBackButton;
	public static final int screenTwoNextButton = R.id.screenTwoNextButton;
	public static final int screenTwoTitle = R.id.screenTwoTitle;
	public static final int screenTwoImage = R.id.screenTwoImage;
	public static final int optionList = R.id.optionList;
	public static final int optionBackButton = R.id.optionBackButton;
	public static final int optionNextButton = R.id.optionNextButton;
	public static final int otherActivitiesInput = R.id.otherActivitiesInput;
	public static final int meterStandInput = R.id.meterStandInput;
	public static final int timeInput = R.id.timeInput;
	public static final int timeSpinner = R.id.timeSpinner;
	public static final int timeLabel = R.id.timeLabel;
	public static final int replacementSpinner = R.id.replacementSpinner;
	public static final int replacementItemText = R.id.replacementItemText;
	public static final int yesRadio = R.id.yesRadio;
	public static final int noRadio = R.id.noRadio;
	public static final int maintenanceTitle = R.id.maintenanceTitle;
	public static final int compactNote = R.id.compactNote;
	public static final int screenFourBackButton = R.id.screenFourBackButton;
	public static final int screenFourNextButton = R.id.screenFourNextButton;
	public static final int companyInput = R.id.companyInput;
	public static final int emailInput = R.id.emailInput;
	public static final int plateInput = R.id.plateInput;
	public static final int brandInput = R.id.brandInput;
	public static final int nameInput = R.id.nameInput;
	public static final int phoneInput = R.id.phoneInput;
	public static final int currentMeterInput = R.id.currentMeterInput;
	public static final int prenameSpinner = R.id.prenameSpinner;
	public static final int screenFiveBackButton = R.id.screenFiveBackButton;
	public static final int screenFiveNextButton = R.id.screenFiveNextButton;
	public static final int stepLabel = R.id.stepLabel;
}
