/*
 * Runs a multi-step booking wizard inside a ViewFlipper: a type choice, a calendar fed by service
 * data, service and extra-service lists, maintenance details with a time, and contact details. The
 * answers are then serialized into a JSON-shaped string and handed to the RequestSender. The
 * booking, context, calendar and progress widgets live in static fields, so the separate listener
 * classes in this package read and write the same BookingData, and each new instance overwrites
 * what the previous one set. Each screen is inflated on first use, appended to the flipper and
 * marked as shown. Later forward moves reuse a built screen through showNext instead of building
 * it again. The constructor must run before any static helper, and showFirstScreen or
 * loadServiceData starts the flow.
 */
package nl.obbetix.custom.datepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import nl.obbetix.base.controls.RadioButtonWithPaddingFix;
import nl.obbetix.base.controls.TimeSelector;
import nl.obbetix.res.ArrayIds;
import nl.obbetix.res.DrawableIds;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;
import nl.obbetix.custom.datepicker.calendar.CalendarFetchTask;
import nl.obbetix.custom.datepicker.calendar.CalendarSettings;
import nl.obbetix.custom.datepicker.calendar.CalendarView;
import nl.obbetix.custom.datepicker.calendar.DayXmlHandler;
import nl.obbetix.custom.datepicker.service.LocationXmlHandler;
import nl.obbetix.custom.datepicker.service.ServiceTask;

public final class BookingFlowView extends LinearLayout {

	/**
	 * Static so that the static screen builders and the listener classes can reach it without a
	 * view reference; constructing another BookingFlowView replaces it for every user of this
	 * class.
	 */
	static Context context;
	LayoutInflater inflater;

	/**
	 * Holds the screens in the order they were first built, and navigation only steps by index. A
	 * screen must therefore be appended while the flipper shows the last child, or showNext will
	 * not land on it.
	 */
	ViewFlipper flipper;

	//Address used to load the service data
	private String serviceUrl;

	//Booking data
	static BookingData booking;

	//Calendar settings
	static CalendarView calendar;
	/**
	 * Shown and hidden only together with progressBar, through setProgressVisible.
	 */
	private static RelativeLayout progressOverlay;
	static RelativeLayout calendarContainer;
	/**
	 * Read only by refreshCalendar in the compact variant, which hands it to the calendar instead
	 * of fetching month data. It must be assigned before that path runs.
	 */
	static CalendarSettings calendarSettings;
	static LocationXmlHandler locationHandler;

	//UI elements
	static ProgressBar progressBar;
	static ImageButton continueButton;
	static ImageButton backButton;
	static Spinner typeSpinner;
	static DayXmlHandler dayHandler;

	//Contact data fields
	EditText brandField;
	EditText nameField;
	EditText phoneField;
	EditText emailField;
	EditText companyField;
	EditText plateField;
	EditText currentMeterField;

	//Maintenance data fields
	EditText meterStandField;
	EditText otherActivitiesField;
	EditText timeField;
	Spinner replacementSpinner;

	/**
	 * Always holds the most recently started ServiceTask or CalendarFetchTask; each new load
	 * replaces the reference.
	 */
	static AsyncTask loadTask;

	//Custom time picker vars and radio buttons
	int startHour, startMinute, endHour, endMinute;
	/**
	 * While this is true and the variant is not compact, validateScreenFour shows an alert and
	 * refuses to continue. Only showScreenFour's options branch clears it in this class.
	 */
	Boolean timeRequired;
	/**
	 * Reset to false by the compact branch of refreshCalendar and by CalendarReloadListener before
	 * each reload.
	 */
	static boolean reloading;
	RadioButtonWithPaddingFix yesRadio, noRadio;
	View.OnClickListener radioListener;

	//Shown stuff
	Boolean screen2Shown;
	Boolean screen3Shown;
	Boolean screen3ExtraShown;
	Boolean screen4Shown;
	Boolean screen5Shown;

	//Variant flags
	Boolean isCompact;
	/**
	 * Variant switches. isCompact and hasOptions change layouts, lists and step totals, while
	 * isOther's only effect here is to exempt the meter stand from validation.
	 */
	Boolean isOther;
	Boolean hasOptions;

	//Sends the finished request
	RequestSender requestSender;

	//Time the time selector opens at when the current time is outside the opening hours
	static final String DEFAULT_TIME = "08:00";

	/**
	 * Inflates the flow layout into this view and resolves the shared widgets into static fields,
	 * then resets the booking and all flags. It adds no screen yet: the static helpers throw
	 * NullPointerException if they are called before any instance has been constructed.
	 */
	public BookingFlowView(final Context context, final String serviceUrl, final RequestSender requestSender) {
		super(context);
		BookingFlowView.context = context;
		this.serviceUrl = serviceUrl;
		this.requestSender = requestSender;
		inflater = LayoutInflater.from(context);
		inflater.inflate(LayoutIds.bookingFlow, this);
		flipper = (ViewFlipper) findViewById(ViewIds.bookingFlipper);
		progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
		progressOverlay = (RelativeLayout) findViewById(ViewIds.progressOverlay);
		calendarContainer = (RelativeLayout) findViewById(ViewIds.calendarContainer);
		booking = new BookingData();
		radioListener = new CostEstimateListener();
		// The opening window, 8:00 to 17:00, is passed to the TimeSelector as its start and end
		// bounds in showScreenFour.
		startHour = 8;
		startMinute = 0;
		endHour = 17;
		endMinute = 0;
		timeRequired = true;
		// These flags are Boolean objects that get unboxed in conditions, so they must be non-null
		// before any screen method reads them.
		screen2Shown = screen3Shown = screen3ExtraShown = screen4Shown = screen5Shown = false;
		isCompact = isOther = hasOptions = false;
	}

	/**
	 * Besides validating, a successful call copies the contact fields into the booking. It
	 * therefore needs screen five to be built and must come before submitBooking.
	 */
	final boolean isFormValid() {
		return validateScreenFive(this);
	}

	/**
	 * Sends whatever the shared booking holds at this moment and performs no validation of its
	 * own.
	 */
	final void submitBooking() {
		submitRequest(this);
	}

	final void showNextScreen() {
		showNextScreen(this);
	}

	static void showNextScreen(BookingFlowView view) {
		view.flipper.showNext();
	}

	static void showPreviousScreen(BookingFlowView view) {
		view.flipper.showPrevious();
	}

	/**
	 * Builds a new CalendarView on every call and stores it in the static calendar field. It wires
	 * the back, next, date-selection and refresh listeners before the first load is started.
	 */
	static void showScreenTwo(final BookingFlowView view) {
		final View screenTwo = view.inflater.inflate(LayoutIds.screenTwo, null);
		LinearLayout cal = ((LinearLayout) screenTwo.findViewById(ViewIds.calendarLayout));
		LinearLayout calButtons = ((LinearLayout) screenTwo.findViewById(ViewIds.calendarButtonsLayout));
		//Show calendar
		calendar = new CalendarView(context, cal, calButtons, view.isCompact);
		backButton = (ImageButton) screenTwo.findViewById(ViewIds.screenTwoBackButton);
		backButton.setEnabled(true);
		backButton.setClickable(true);
		backButton.setOnClickListener(new BackClickListener(view));
		if (view.isCompact) {
			TextView title = (TextView) screenTwo.findViewById(ViewIds.screenTwoTitle);
			ImageView image = (ImageView) screenTwo.findViewById(ViewIds.screenTwoImage);

			title.setText(context.getString(StringIds.compactScreenTwoTitle));
			image.setImageResource(DrawableIds.compactScreenTwoImage);
		}
		//Add next button listener
		((ImageButton) screenTwo.findViewById(ViewIds.screenTwoNextButton)).setOnClickListener(new ScreenTwoNextListener(view));

		//Listen to when a user selects a new date so we can check for free times
		calendar.setOnDateSelectedListener(new DaySelectionListener(view));

		screenTwo.setTag("screen2");
		progressBar.setIndeterminate(true);
		// Hidden here, but refreshCalendar below shows the overlay again in the non-compact
		// variant until the month fetch completes.
		BookingFlowView.setProgressVisible(false);
		view.flipper.addView(screenTwo);

		//Reload the calendar data when the calendar asks for it
		calendar.setRefreshListener(new CalendarReloadListener(view));
		view.updateStepLabel(screenTwo, 2);
		view.flipper.showNext();
		// Runs after the screen is visible, and after the refresh listener is set, so that later
		// month changes reload through the same path.
		view.refreshCalendar();
		view.screen2Shown = true;
	}

	static void showScreenThree(final BookingFlowView view) {

		final View screen = view.inflater.inflate(LayoutIds.optionScreen, null);
		final ListView optionList = (ListView) screen.findViewById(ViewIds.optionList);
		CharSequence names[];

		if (!view.isCompact) {
			// The compact variant offers a different service list; both lists are shown with the
			// same option layout and adapter.
			names = view.getResources().getTextArray(ArrayIds.services);
		} else {
			names = view.getResources().getTextArray(ArrayIds.compactServices);
		}

		OptionAdapter adapter = new OptionAdapter(names, context);

		//Custom service listener
		adapter.setServiceListener(new ServiceChoiceListener(view));

		optionList.setAdapter(adapter);

		// Preselects the first service so the booking is never without one; ServiceChoiceListener
		// overwrites it when the user picks. An empty array would throw here.
		booking.setService(names[0].toString());

		ImageButton backButton = (ImageButton) screen.findViewById(ViewIds.optionBackButton);
		backButton.setOnClickListener(new BackClickListener(view));

		ImageButton nextButton = (ImageButton) screen.findViewById(ViewIds.optionNextButton);
		nextButton.setOnClickListener(new ScreenThreeNextListener(view));

		screen.setTag("screen3");
		progressBar.setIndeterminate(true);
		BookingFlowView.setProgressVisible(false);
		view.flipper.addView(screen);
		view.updateStepLabel(screen, 3);
		view.flipper.showNext();
		view.screen3Shown = true;
	}

	/**
	 * Reuses the option-screen layout for the extra services and always labels it as step 4. Its
	 * back button uses a plain showPrevious listener.
	 */
	static void showScreenThreeExtra(final BookingFlowView view) {
		final View extraScreen = view.inflater.inflate(LayoutIds.optionScreen, null);

		ListView extraList = (ListView) extraScreen.findViewById(ViewIds.optionList);

		CharSequence extraServices[];
		extraServices = view.getResources().getTextArray(ArrayIds.extraServices);

		final ExtraServiceAdapter extraAdapter = new ExtraServiceAdapter(extraServices, context);
		extraList.setAdapter(extraAdapter);

		ImageButton extraBackButton = (ImageButton) extraScreen.findViewById(ViewIds.optionBackButton);
		extraBackButton.setOnClickListener(new ScreenThreeExtraBackListener(view));

		ImageButton extraNextButton = (ImageButton) extraScreen.findViewById(ViewIds.optionNextButton);
		// The listener receives the same array that the adapter shows, so selection index i maps
		// to extraServices[i].
		extraNextButton.setOnClickListener(new ExtraServicesConfirmListener(view, extraServices, extraAdapter));

		extraScreen.setTag("screen3Extra");
		progressBar.setIndeterminate(true);
		BookingFlowView.setProgressVisible(false);
		view.flipper.addView(extraScreen);
		view.updateStepLabel(extraScreen, 4);
		view.flipper.showNext();
		view.screen3ExtraShown = true;
	}

	static void showScreenFour(final BookingFlowView view) {
		//The options variant never uses the compact layout
		if (view.hasOptions) {
			// Forcing compact off here also affects the replacement list, the hidden fields, the
			// step label and the validation of every later screen.
			view.isCompact = false;
		}
		final View screenFour = view.inflater.inflate(LayoutIds.screenFour, null);

		//Get maintenance fields
		view.otherActivitiesField = (EditText) screenFour.findViewById(ViewIds.otherActivitiesInput);
		view.meterStandField = (EditText) screenFour.findViewById(ViewIds.meterStandInput);
		//Spinner or EditText for the time
		if (view.hasOptions) {
			view.timeRequired = false;
			EditText hiddenTimeSelector = (EditText) screenFour.findViewById(ViewIds.timeInput);
			hiddenTimeSelector.setVisibility(View.GONE);
			Spinner timeSelector = (Spinner) screenFour.findViewById(ViewIds.timeSpinner);
			timeSelector.setVisibility(View.VISIBLE);
			//Fetch array
			CharSequence[] times = view.getResources().getTextArray(ArrayIds.timeOptions);
			//Adapter
			ArrayAdapter<CharSequence> timeAdapter = new ArrayAdapter(
					context, android.R.layout.simple_spinner_dropdown_item, times);
			timeSelector.setAdapter(timeAdapter);
			timeSelector.setOnItemSelectedListener(new TimeSelectedListener(view, times));
		} else {
			EditText timeSelector = (EditText) screenFour.findViewById(ViewIds.timeInput);
			timeSelector.setVisibility(View.VISIBLE);
			Spinner hiddenTimeSelector = (Spinner) screenFour.findViewById(ViewIds.timeSpinner);
			hiddenTimeSelector.setVisibility(View.GONE);
			timeSelector.setText("8.00");
		}

		//Fetch replacement array
		view.replacementSpinner = (Spinner) screenFour.findViewById(ViewIds.replacementSpinner);
		CharSequence[] replacementList;
		if (view.isCompact) {
			replacementList = view.getResources().getTextArray(ArrayIds.compactReplacementOptions);
		} else {
			replacementList = view.getResources().getTextArray(ArrayIds.replacementOptions);
		}
		ArrayAdapter<CharSequence> replacementAdapter = new ArrayAdapter<CharSequence>(
				context,
				LayoutIds.replacementItem,
				ViewIds.replacementItemText,
				replacementList);
		// Defaults the booking to the first replacement entry, so it holds a value before any
		// selection callback; ReplacementSelectedListener overwrites it on selection.
		booking.getMaintenance().setReplacement(replacementList[0].toString());
		view.replacementSpinner.setAdapter(replacementAdapter);
		view.replacementSpinner
				.setOnItemSelectedListener(new ReplacementSelectedListener(view,
						replacementList));

		view.timeField = (EditText) screenFour.findViewById(ViewIds.timeInput);
		final EditText finalTimeField = view.timeField;
		// TYPE_NULL together with KeyBlockListener keeps the keyboard from editing this field, so
		// its text only changes through the TimeSelector.
		finalTimeField.setInputType(InputType.TYPE_NULL);
		finalTimeField.setText(context.getResources().getString(StringIds.timeHint));
		finalTimeField.setTextColor(Color.BLACK);

		Calendar cal = Calendar.getInstance();

		final TimeSelector timeSelector = new TimeSelector(context);

		timeSelector.setStart(view.startHour, view.startMinute);
		timeSelector.setEnd(view.endHour, view.endMinute);

		// The selector opens at the current wall-clock time, within the bounds set above.
		timeSelector.setHour(cal.get(Calendar.HOUR_OF_DAY));
		timeSelector.setMinute(cal.get(Calendar.MINUTE));

		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(booking.getDateTime());

		// Keeps the booked year, month and day and takes the hour and minute the selector reports.
		// For example, a booked day combined with a selector at 10:15 becomes that day at 10:15.
		// The seconds are left as they were.
		cal2.set(cal2.get(Calendar.YEAR), cal2.get(Calendar.MONTH),
				cal2.get(Calendar.DATE), timeSelector.getHour(), timeSelector.getMinute());
		booking.setDateTime(cal2.getTime());

		finalTimeField.setOnKeyListener(new KeyBlockListener(view));
		finalTimeField.setOnClickListener(new TimeFieldClickListener(view, timeSelector));

		timeSelector.setTimePickedListener(new TimePickedListener(view));

		view.yesRadio = (RadioButtonWithPaddingFix) screenFour.findViewById(ViewIds.yesRadio);
		view.noRadio = (RadioButtonWithPaddingFix) screenFour.findViewById(ViewIds.noRadio);
		view.yesRadio.setOnClickListener(view.radioListener);
		view.noRadio.setOnClickListener(view.radioListener);
		// Default answer for the cost-estimate question; the yes/no radio listener replaces it.
		booking.getMaintenance().setCostEstimate(context.getString(StringIds.costEstimateDefault));

		//Customize view for the compact variant
		if (view.isCompact) {
			TextView details = (TextView) screenFour.findViewById(ViewIds.maintenanceTitle);
			details.setText(context.getResources().getString(StringIds.compactMaintenanceTitle));

			TextView note = (TextView) screenFour.findViewById(ViewIds.compactNote);
			note.setVisibility(View.VISIBLE);

			EditText time = (EditText) screenFour.findViewById(ViewIds.timeInput);
			time.setVisibility(View.GONE);

			TextView time_label = (TextView) screenFour.findViewById(ViewIds.timeLabel);
			time_label.setVisibility(View.GONE);

			EditText mileage = (EditText) screenFour.findViewById(ViewIds.meterStandInput);
			mileage.setVisibility(View.GONE);

		}

		ImageButton ButtonBack = (ImageButton) screenFour.findViewById(ViewIds.screenFourBackButton);
		ButtonBack.setOnClickListener(new BackClickListener(view));

		ImageButton ButtonNext = (ImageButton) screenFour.findViewById(ViewIds.screenFourNextButton);
		ButtonNext.setEnabled(true);
		ButtonNext.setOnClickListener(new ScreenFourNextListener(view));

		screenFour.setTag("screen4");
		progressBar.setIndeterminate(true);
		BookingFlowView.setProgressVisible(false);
		view.flipper.addView(screenFour);

		// The standard flow calls this step 4 of 5; the compact and options flows have one more
		// screen, so they label it 5 of 6.
		view.updateStepLabel(screenFour, (!view.isCompact && !view.hasOptions) ? 4 : 5);
		view.flipper.showNext();
		view.screen4Shown = true;
	}

	/**
	 * Returns false, after showing a blocking alert, when the time is still required or the
	 * standard variant's meter stand is blank. Otherwise it stores both maintenance fields in the
	 * booking and returns true.
	 */
	static Boolean validateScreenFour(BookingFlowView view) {

		Boolean isEnough;

		if (view.timeRequired && !view.isCompact) {

			String title = context.getString(StringIds.alertTitle);
			String message = context.getString(StringIds.timeRequiredMessage);
			new AlertDialog.Builder(context).setTitle(title).setMessage(
					message).setCancelable(false).setPositiveButton("OK",
					new DismissFocusTimeListener(view)).show();
			isEnough = false;

		} else {
			// Only the standard variant requires a meter stand, and whitespace-only input counts
			// as blank.
			if (!view.isCompact && !view.isOther && !view.hasOptions) {
				if (TextUtils.isEmpty(view.meterStandField.getText().toString().trim())) {
					String title = context.getString(StringIds.alertTitle);
					String message = context.getString(StringIds.meterStandRequiredMessage);
					new AlertDialog.Builder(context).setTitle(title).setMessage(
							message).setCancelable(false).setPositiveButton("OK",
							new DismissFocusMeterStandListener(view)).show();
					return false;
				}
			}
			// Stored untrimmed, and also in the variants that hide the mileage field, where it
			// holds whatever text the field has.
			booking.getMaintenance().setMeterStand(view.meterStandField.getText().toString());
			booking.getMaintenance().setOtherActivities(view.otherActivitiesField.getText().toString());
			isEnough = true;
		}

		return isEnough;
	}

	/**
	 * Collects the contact fields into the view so that validateScreenFive can read them later.
	 * The step label is set after showNext here, which affects nothing because the label lives
	 * inside this screen.
	 */
	static void showScreenFive(final BookingFlowView view) {
		final View screenFive = view.inflater.inflate(LayoutIds.screenFive, null);

		//EditTexts
		view.companyField = (EditText) screenFive.findViewById(ViewIds.companyInput);
		view.emailField = (EditText) screenFive.findViewById(ViewIds.emailInput);
		view.plateField = (EditText) screenFive.findViewById(ViewIds.plateInput);
		view.brandField = (EditText) screenFive.findViewById(ViewIds.brandInput);
		view.nameField = (EditText) screenFive.findViewById(ViewIds.nameInput);
		view.phoneField = (EditText) screenFive.findViewById(ViewIds.phoneInput);
		view.currentMeterField = (EditText) screenFive.findViewById(ViewIds.currentMeterInput);

		Spinner prenameSpinner = (Spinner) screenFive.findViewById(ViewIds.prenameSpinner);

		//Fetch prenames array
		CharSequence[] prenames = view.getResources().getTextArray(ArrayIds.prenames);
		// Preselects the first prename; PrenameSelectedListener replaces it when the user chooses
		// another one.
		booking.getContact().setPrename(prenames[0].toString());

		prenameSpinner.setOnItemSelectedListener(new PrenameSelectedListener(view, prenames));

		ImageButton ButtonBack = (ImageButton) screenFive.findViewById(ViewIds.screenFiveBackButton);
		ButtonBack.setOnClickListener(new BackClickListener(view));

		ImageButton ButtonNext = (ImageButton) screenFive.findViewById(ViewIds.screenFiveNextButton);
		ButtonNext.setOnClickListener(new ScreenFiveNextListener(view));

		screenFive.setTag("screen5");
		progressBar.setIndeterminate(true);
		BookingFlowView.setProgressVisible(false);
		view.flipper.addView(screenFive);
		view.flipper.showNext();
		view.updateStepLabel(screenFive, (!view.isCompact && !view.hasOptions) ? 5 : 6);
		view.screen5Shown = true;
	}

	/**
	 * Drops any existing calendar screen and builds screen one. The continue button stays disabled
	 * until the type spinner listeners enable it.
	 */
	public final void showFirstScreen() {

		progressBar.setIndeterminate(false);
		BookingFlowView.setProgressVisible(false);

		View screen;

		//Check if view should be removed or not
		View oldView = flipper.findViewWithTag("screen2");

		if (oldView != null) {
			flipper.removeView(oldView);
		}

		flipper.showNext();
		//Set next button disabled
		screen = inflater.inflate(LayoutIds.screenOne, null);
		continueButton = (ImageButton) screen.findViewById(ViewIds.screenOneNextButton);
		continueButton.setOnClickListener(new ContinueClickListener(this));
		continueButton.setEnabled(false);
		continueButton.setClickable(false);

		typeSpinner = (Spinner) screen.findViewById(ViewIds.typeSpinner);
		typeSpinner.setOnTouchListener(new TypeSpinnerTouchListener(this));

		typeSpinner.setOnItemSelectedListener(new TypeSelectedListener(this));

		this.updateStepLabel(screen, 1);
		// The tag is set on the flipper itself, not on the inflated screen.
		flipper.setTag("screen1");
		flipper.addView(screen);
	}

	/**
	 * Hides the calendar, shows the indeterminate overlay and starts the service download for
	 * serviceUrl; the result is handled by ResponseHandler.
	 */
	public final void loadServiceData() {

		calendarContainer.setVisibility(View.INVISIBLE);
		progressBar.setIndeterminate(true);
		BookingFlowView.setProgressVisible(true);

		//Create new service call
		ServiceTask service = new ServiceTask(new ResponseHandler());

		loadTask = service.execute(new String[]{serviceUrl});

	}

	/**
	 * The compact variant redraws from the stored calendarSettings without a network call. The
	 * other variants fetch the displayed month for the booked location and keep the calendar
	 * hidden behind the overlay meanwhile.
	 */
	final void refreshCalendar() {
		if (this.isCompact) {
			reloading = false;

			calendar.setCalendarSettings(calendarSettings);
			calendar.refresh();
		} else {
			calendarContainer.setVisibility(View.INVISIBLE);
			BookingFlowView.setProgressVisible(true);

			Calendar cal = Calendar.getInstance();
			cal.setTime(calendar.getDate());
			// Calendar.MONTH is zero-based, hence the +1: a displayed March (index 2) is sent as
			// month=3. The parameters are appended with '&' directly onto the location URL.
			String address = String.format(Locale.ENGLISH, "%s&month=%d&year=%d", booking.getLocation().getUrl(),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
			//Call calendar response handler
			CalendarFetchTask request = new CalendarFetchTask(new ResponseHandler());
			loadTask = request.execute(new String[]{address});

		}

	}

	/**
	 * Fills the screen's step label by passing a "step/total" fraction into the stepFormat string.
	 * For example, the compact flow on step 5 gets "5/6".
	 */
	private void updateStepLabel(View view, int step) {
		int total;
		TextView progressLabel = (TextView) view.findViewById(ViewIds.stepLabel);
		total = (!this.isCompact && !this.hasOptions) ? 5 : 6;
		String fraction = String.format(Locale.ENGLISH, "%d/%d", step, total);
		String text = context.getResources().getString(StringIds.stepFormat);
		text = String.format(text, fraction);
		progressLabel.setText(text);
	}

	/**
	 * Relies on the static widgets assigned in the constructor; the bar and the overlay always
	 * change visibility together.
	 */
	public static void setProgressVisible(boolean visible) {

		if (visible) {
			progressBar.setVisibility(View.VISIBLE);
			progressOverlay.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			progressOverlay.setVisibility(View.GONE);
		}

	}

	/**
	 * The fields are checked in a fixed order: name, phone, email, plate, brand, then current
	 * meter stand. After the first failure, isEnough is false and the later checks are skipped, so
	 * only that field gets the message and the focus. The company field is optional.
	 */
	static Boolean validateScreenFive(BookingFlowView view) {

		Boolean isEnough = true;

		String title = context.getString(StringIds.alertTitle);
		String message = "";

		//Make sure we can continue
		if (TextUtils.isEmpty(view.nameField.getText().toString().trim())) {
			isEnough = false;
			message = context.getString(StringIds.nameRequiredMessage);
			view.nameField.requestFocus();
		}

		//Phone number
		if (isEnough && TextUtils.isEmpty(view.phoneField.getText().toString().trim())) {
			isEnough = false;
			message = context.getString(StringIds.phoneRequiredMessage);
			view.phoneField.requestFocus();
		}

		//Email address
		if (isEnough) {

			String emailadres = view.emailField.getText().toString().trim();

			// A blank address and one that fails Android's email pattern get different messages.
			if (TextUtils.isEmpty(emailadres) || !Patterns.EMAIL_ADDRESS.matcher(emailadres).matches()) {

				if (TextUtils.isEmpty(emailadres)) {

					isEnough = false;
					message = context.getString(StringIds.emailMissingMessage);

				} else {

					isEnough = false;
					message = context.getString(StringIds.emailInvalidMessage);

				}

				view.emailField.requestFocus();
			}

		}

		//Plate
		if (isEnough && TextUtils.isEmpty(view.plateField.getText().toString().trim())) {
			isEnough = false;
			message = context.getString(StringIds.plateRequiredMessage);
			view.plateField.requestFocus();
		}

		//Brand
		if (isEnough && TextUtils.isEmpty(view.brandField.getText().toString().trim())) {
			isEnough = false;
			message = context.getString(StringIds.brandRequiredMessage);
			view.brandField.requestFocus();

		}
		//Current meter stand
		if (isEnough && TextUtils.isEmpty(view.currentMeterField.getText().toString().trim())) {
			isEnough = false;
			message = context.getString(StringIds.currentMeterRequiredMessage);
			view.currentMeterField.requestFocus();

		}

		//Add all contact info to the booking data if one can continue
		if (isEnough) {
			// The values are copied untrimmed, even though the checks above trimmed them.
			booking.getContact().setCompany(view.companyField.getText().toString());
			booking.getContact().setEmail(view.emailField.getText().toString());
			booking.getContact().setPlate(view.plateField.getText().toString());
			booking.getContact().setBrand(view.brandField.getText().toString());
			booking.getContact().setName(view.nameField.getText().toString());
			booking.getContact().setPhone(view.phoneField.getText().toString());
			booking.getContact().setCurrentMeterStand(view.currentMeterField.getText().toString());
		} else {

			new AlertDialog.Builder(context).setTitle(title).setMessage(
					message).setCancelable(false).setPositiveButton("OK",
					new ContactAlertListener(view)).show();
		}

		return isEnough;
	}

	/**
	 * Builds the request body by string concatenation. Extra services go first under "options",
	 * followed by fixed key/value pairs. The result goes to RequestSender together with the
	 * location email, and a toast reports the outcome.
	 */
	static void submitRequest(final BookingFlowView view) {

		try {
			String to = booking.getLocation().getEmail();
			String query = "";
			String result;

			//Add extra services
			ArrayList<String> additional = booking.getExtraServices();

			if (additional.size() > 0) {

				// For the extras A and B, this produces {"options":{
				// "extraService":{"0":{"title":"A"},"1":{"title":"B"}}}, and the comma keeps the
				// object open for the pairs that follow.
				String extraServices = "{\"options\":{ \"extraService\":{";

				for (int i = 0; i < additional.size(); i++) {
					extraServices += "\"" + i + "\":" + "{\"title\":\"" + additional.get(i) + "\"}";

					if (i < additional.size() - 1) {
						extraServices += ",";
					}
				}

				extraServices += "}},";
				// query is still empty at this point, so result is just the extras prefix.
				result = query + extraServices;

			} else {
				// Without extras, the object opens directly.
				result = "{";
			}

			//Date
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			String date = dateFormat.format(booking.getDateTime());
			result += jsonPair("selectedDate", date) + ",";

			//Time
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
			String time = timeFormat.format(booking.getDateTime());
			result += jsonPair("time", time) + ",";

			//Name
			result += jsonPair("naam", booking.getContact().getName()) + ",";

			//Brand
			result += jsonPair("merk", booking.getContact().getBrand()) + ",";

			//Email address
			result += jsonPair("emailadres", booking.getContact().getEmail()) + ",";

			//License plate
			result += jsonPair("kenteken", booking.getContact().getPlate()) + ",";

			//Phone number
			result += jsonPair("phonenumber", booking.getContact().getPhone()) + ",";

			//Company name
			result += jsonPair("bedrijfsnaam", booking.getContact().getCompany()) + ",";

			//Add location email
			result += jsonPair("locationEmail", to) + ",";

			//Service
			result += jsonPair("service", booking.getService()) + ",";

			//Mileage
			result += jsonPair("meterStand", booking.getMaintenance().getMeterStand()) + ",";

			//Current meter stand
			result += jsonPair("currentMeterStand", booking.getContact().getCurrentMeterStand()) + ",";

			//Estimated cost
			result += jsonPair("costEstimate", booking.getMaintenance().getCostEstimate()) + ",";

			//Other info and 'replacement' options
			result += jsonPair("otherActivities", booking.getMaintenance().getOtherActivities()) + ",";

			result += jsonPair("replacement", booking.getMaintenance().getReplacement()) + ",";

			//Prename
			result += jsonPair("prename", booking.getContact().getPrename());

			// Closes the object, then turns every euro sign into an HTML entity before sending.
			query = (result + "}").replace("€", "&euro;");

			// The send call's boolean alone decides which toast appears; nothing else in the shown
			// code records the outcome.
			if (view.requestSender.send(query, to)) {
				Toast toast = Toast.makeText(context, "Het verzoek is verstuurd", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(context, "Fout", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast toast = Toast.makeText(context, "Fout", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}


	/**
	 * Clears only the flipper's screens, not this layout's own children. The null check covers
	 * calls made before the constructor has assigned the flipper.
	 */
	@Override
	public final void removeAllViews() {

		if (flipper != null) {
			flipper.removeAllViews();
		}

	}

	/**
	 * Escapes backslashes before quotes, so the backslash added for a quote is not doubled: a"b
	 * becomes "a\"b". A null value becomes a bare JSON null.
	 */
	static private String jsonPair(String key, String value) {

		if (value != null) {
			return "\"" + key + "\":" + "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
		}

		return "\"" + key + "\":null";
	}

}
