/*
 * Hosts the whole booking flow in one ViewFlipper. Each step inflates its screen, appends it to
 * the flipper and wires listeners that read and write the shared PlannerModel held in data. Back
 * listeners flip to the previous screen and then remove the current one by its tag, so the flipper
 * works as a stack of visited steps. Requests are started by listeners and handlers that prefix
 * serviceBaseUrl. While a request runs, setLoading shows a progress bar and a touch-swallowing
 * overlay.
 */
package nl.obbetix.custom.booking;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;

import nl.obbetix.custom.login.adapter.CalendarAdapter;
import nl.obbetix.custom.login.adapter.EmployeeAdapter;
import nl.obbetix.custom.login.adapter.StringListAdapter;
import nl.obbetix.custom.login.adapter.TextListAdapter;
import nl.obbetix.custom.login.adapter.TimeSlotAdapter;
import nl.obbetix.custom.login.http.LoginRequestTask;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.ViewIds;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class AppointmentView extends LinearLayout {

	/**
	 * 86400000 ms is 24 × 60 × 60 × 1000, one day.
	 */
	private static int dayInMillis = 86400000;

	Context context;
	/**
	 * Model shared by every listener and handler: a choice made on one screen is read by later
	 * requests and screens.
	 */
	PlannerModel data;
	LayoutInflater inflater;
	ViewFlipper flipper;
	int screenState = -1;
	/**
	 * 12 × 60 = 720; showDate passes it to the date adapter's setDayCount.
	 */
	int dayCount = 12 * 60;
	public static boolean restartAtLocations = true;
	public static boolean clearCredentialsOnLogout = false;
	

	/**
	 * Base that each request path such as /flexxis-webservice/... is appended to.
	 */
	String serviceBaseUrl;
	String unitName;
	/**
	 * Week offset for the date screen; resetWeek sets it back to 0 whenever showDate builds a new
	 * date screen.
	 */
	int weekIndex = 0;
	/**
	 * Together with accountMode, picks which SharedPreferences file startLogin reads the
	 * credentials from.
	 */
	int accountIndex;
	int accountMode;

	private ProgressBar progressBar;
	SharedPreferences preferences;
	private RelativeLayout overlay;

	public AppointmentView(Context context, String unitName) {
		super(context);
		this.context = context;
		data = new PlannerModel(this.context);
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// progressBar, overlay and flipper must all exist in this layout, since setLoading and
		// every screen method use them.
		View appointmentView = inflater.inflate(LayoutIds.appointment, null);

		progressBar = (ProgressBar) appointmentView
				.findViewById(ViewIds.progressBar);
		overlay = (RelativeLayout) appointmentView
				.findViewById(ViewIds.loadingOverlay);

		// The overlay swallows every touch, so while it is visible the screens beneath it cannot
		// be used.
		overlay.setOnTouchListener(new ConsumeTouchListener(this));

		// Starts hidden; progressBar and overlay must be assigned before this call or it fails on
		// null.
		setLoading(false);

		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setGravity(Gravity.CENTER);
		addView(appointmentView);

		flipper = (ViewFlipper) appointmentView
				.findViewById(ViewIds.screenFlipper);
		// The fades apply to every showNext, showPrevious and setDisplayedChild on the flipper.
		flipper.setInAnimation(AnimationUtils.loadAnimation(
				appointmentView.getContext(), android.R.anim.fade_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(
				appointmentView.getContext(), android.R.anim.fade_out));

		this.unitName = unitName;
	}

	/**
	 * Appends the composition list tagged "compositions". Tapping a row stores it through
	 * CompositionItemClickListener, the next button goes on through CompositionsNextListener, and
	 * the back button logs out.
	 */
	final void showCompositions(TextListAdapter adapter) {
		View compositionsView = inflater.inflate(LayoutIds.compositions, null);
		compositionsView.setTag("compositions");
		flipper.addView(compositionsView);

		ListView compositionsList = (ListView) compositionsView
				.findViewById(ViewIds.list);
		compositionsList.setDivider(null);
		compositionsList.setAdapter(adapter);
		compositionsList
				.setOnItemClickListener(new CompositionItemClickListener(this,
						adapter));

		ImageView next = (ImageView) compositionsView.findViewById(ViewIds.nextButton);
		next.setOnClickListener(new CompositionsNextListener(this));

		ImageView back = (ImageView) compositionsView.findViewById(ViewIds.backButton);
		back.setOnClickListener(new LogoutClickListener(this));
	}

	/**
	 * Builds the date screen for the current week. The label and list start from today, while the
	 * previous and next buttons share a separate Calendar, week, and are given the weekLabel and
	 * dateList. A day pick goes through DateItemClickListener, and the next button loads employees
	 * through OccupationClickListener.
	 */
	final void showDate() {
		Calendar day = Calendar.getInstance();
		Calendar week = Calendar.getInstance();
		Log.d("calendar", "min " + Calendar.getInstance().getActualMinimum(Calendar.WEEK_OF_YEAR));
		Log.d("calendar", "max " + Calendar.getInstance().getActualMaximum(Calendar.WEEK_OF_YEAR));

		// Each new date screen starts at week offset 0.
		resetWeek();
		View dateView = inflater.inflate(LayoutIds.date, null);
		dateView.setTag("date");
		flipper.addView(dateView);

		TextView weekLabel = (TextView) dateView.findViewById(ViewIds.weekLabel);
		// For example, a today in week 14 shows "Week 14". WEEK_OF_YEAR follows the default
		// locale's week rules.
		weekLabel.setText("Week " + day.get(Calendar.WEEK_OF_YEAR));

		ListView dateList = (ListView) dateView.findViewById(ViewIds.list);
		dateList.setDivider(null);

		CalendarAdapter dateAdapter = data.createDateAdapter(day);
		dateList.setAdapter(dateAdapter);
		// The day count is set right after the adapter is attached.
		dateAdapter.setDayCount(dayCount);
		dateList.setOnItemClickListener(new DateItemClickListener(this,
				dateAdapter, day, dateView));

		ImageButton previous = (ImageButton) dateView
				.findViewById(ViewIds.previousWeekButton);
		previous.setOnClickListener(new PreviousWeekListener(this, week,
				weekLabel, dateList));

		ImageButton next = (ImageButton) dateView
				.findViewById(ViewIds.nextWeekButton);
		next.setOnClickListener(new NextWeekListener(this, week,
				weekLabel, dateList));

		ImageView confirm = (ImageView) dateView.findViewById(ViewIds.nextButton);
		confirm.setOnClickListener(new OccupationClickListener(this));

		ImageView back = (ImageView) dateView.findViewById(ViewIds.backButton);
		back.setOnClickListener(new DateBackListener(this));
	}

	/**
	 * Builds the location list without a tag, so removeScreenByTag cannot remove it and
	 * showLocationScreen reaches it as child 0. Tapping a row goes to LocationItemClickListener,
	 * and the next button goes to UrlSelectListener.
	 */
	public final void showLocations() {
		View locationsView = inflater.inflate(LayoutIds.treatments, null);
		flipper.addView(locationsView);

		ListView locationsList = (ListView) locationsView
				.findViewById(ViewIds.list);
		locationsList.setDivider(null);

		StringListAdapter locationsAdapter = new StringListAdapter(
				data.getLocations(), context);
		locationsList.setAdapter(locationsAdapter);
		locationsList
				.setOnItemClickListener(new LocationItemClickListener(this,
						locationsAdapter));

		ImageView next = (ImageView) locationsView.findViewById(ViewIds.nextButton);
		next.setOnClickListener(new UrlSelectListener(this));
	}

	/**
	 * findViewWithTag returns the first view with an equal tag, searching the flipper and its
	 * descendants; when none matches, nothing is removed.
	 */
	public final void removeScreenByTag(String tag) {
		View view = flipper.findViewWithTag(tag);
		if (view != null) {
			flipper.removeView(view);
		}
	}

	@Override
	public final void removeAllViews() {
		if (flipper != null)
			flipper.removeAllViews();
	}

	/**
	 * Shows the screen appended last: the login form, or the compositions once they are loaded.
	 */
	final void showNextScreen() {
		flipper.showNext();
	}

	/**
	 * Back to the first screen, the location list.
	 */
	final void showLocationScreen() {
		flipper.setDisplayedChild(0);
	}

	/**
	 * A new date screen starts at the current week.
	 */
	final void resetWeek() {
		weekIndex = 0;
	}

	/**
	 * Appends the employee grid for the list from the occupation reply. Its next button requests
	 * times for the chosen employee and starts disabled while no employee id is selected;
	 * EmployeeItemClickListener enables it on a pick. The any-employee button requests times
	 * without an employee and gets the grid so it can hide the markers.
	 */
	protected final void showEmployees(ArrayList list) {

		View employeesView = inflater.inflate(LayoutIds.employees, null);
		flipper.addView(employeesView);
		employeesView.setTag("Employees");

		ImageView confirm = (ImageView) employeesView.findViewById(ViewIds.nextButton);
		confirm.setOnClickListener(new SuggestionClickListener(this));
		if (data.getSelectedEmployeeId().equals("")) {
			confirm.setEnabled(false);
		}

		GridView employeesGrid = (GridView) employeesView
				.findViewById(ViewIds.employeeGrid);
		EmployeeAdapter adapter = data.createEmployeeAdapter(list);
		employeesGrid.setAdapter(adapter);
		employeesGrid.setOnItemClickListener(new EmployeeItemClickListener(
				this, adapter, confirm));

		ImageView anyEmployee = (ImageView) employeesView.findViewById(ViewIds.anyEmployeeButton);
		anyEmployee.setVisibility(View.VISIBLE);
		anyEmployee.setOnClickListener(new AnyEmployeeClickListener(this,
				employeesGrid));

		ImageView back = (ImageView) employeesView.findViewById(ViewIds.backButton);
		back.setOnClickListener(new EmployeesBackListener(this));
	}

	/**
	 * Shows or hides the progress bar and the overlay together; GONE also takes them out of
	 * layout.
	 */
	public final void setLoading(boolean val) {

		if (val) {
			progressBar.setVisibility(View.VISIBLE);
			overlay.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
			overlay.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the preferences file, then either adds the login form or, when credentials are stored,
	 * logs in with them straight away.
	 */
	public final void startLogin() {

		// accountMode 1 uses the single file "sharedInfo". Otherwise files are numbered from 1, so
		// accountIndex 0 reads "sharedInfo1" and accountIndex 2 reads "sharedInfo3".
		if (accountMode == 1) {
			preferences = context.getSharedPreferences("sharedInfo",
					Context.MODE_PRIVATE);
		} else {
			preferences = context.getSharedPreferences("sharedInfo"
					+ (accountIndex + 1), Context.MODE_PRIVATE);
		}

		// The form appears only when both username and password are empty. If either one is
		// stored, the stored-login branch runs with whatever the other holds.
		if (preferences.getString("flexxisUsername", "").equals("")
				&& preferences.getString("flexxisPassword", "").equals("")) {
			View loginView = inflater.inflate(LayoutIds.flexxisLogin, null);
			flipper.addView(loginView);
			loginView.setTag("login");

			EditText user = (EditText) loginView.findViewById(ViewIds.usernameField);
			user.setText(preferences.getString("flexxisUsername", ""));

			EditText pass = (EditText) loginView.findViewById(ViewIds.passwordField);
			pass.setText(preferences.getString("flexxisPassword", ""));

			ImageView confirm = (ImageView) loginView.findViewById(ViewIds.loginButton);
			confirm.setOnClickListener(new LoginClickListener(this, user, pass));
			screenState = 0;
			ImageView back = (ImageView) loginView.findViewById(ViewIds.backButton);
			back.setOnClickListener(new LoginBackListener(this));
		} else {

			Log.d("credentials", preferences.getString("flexxisUsername", ""));

			String user = preferences.getString("flexxisUsername", "");
			String pass = preferences.getString("flexxisPassword", "");

			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("sUsername", user));
			params.add(new BasicNameValuePair("sPassword", pass));

			StoredLoginHandler myHandler = new StoredLoginHandler(
					this);
			// serviceBaseUrl must be assigned before this call; it is concatenated as is.
			// StoredLoginHandler receives the reply.
			LoginRequestTask loginTask = new LoginRequestTask(
					myHandler, serviceBaseUrl
							+ "/flexxis-webservice/wsCustomer.asmx/CheckLoginCustomer", params);
			loginTask.execute();
			setLoading(true);
		}

		screenState = 0;
	}

	/**
	 * Shows the message in a cancelable dialog with one OK button; the text is parsed as HTML and
	 * its links become clickable through LinkMovementMethod.
	 */
	public final void showMessage(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		Spannable spannableMessage = new SpannableString(
				Html.fromHtml(message));
		Linkify.addLinks(spannableMessage, Linkify.ALL);
		builder.setCancelable(true).setPositiveButton("OK",
				new CancelDialogListener(this));
		Resources r = getResources();
		// Padding and text size are both 10dp converted to pixels, for example 20px at a density
		// of 2.0. The size is then set in px so it is not scaled a second time.
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
		int font = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, r.getDisplayMetrics());

		TextView tv = new TextView(context);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		tv.setText(Html.fromHtml(message));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);
		tv.setPadding(padding, padding, padding, padding);

		builder.setView(tv);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Appends the time-slot list for a suggestion reply. Tapping a slot stores it through
	 * TimeItemClickListener, the next button builds the review screen in ConfirmClickListener, and
	 * the back button drops this screen. Both handlers that call this flip to it right after it
	 * returns.
	 */
	protected final void showTimes(ArrayList list) {
		View timesView = inflater.inflate(LayoutIds.times, null);
		flipper.addView(timesView);
		timesView.setTag("time");

		ListView timesList = (ListView) timesView.findViewById(ViewIds.list);
		timesList.setDivider(null);

		TimeSlotAdapter listAdapter = data.createTimeSlotAdapter(list);
		timesList.setAdapter(listAdapter);
		timesList.setOnItemClickListener(new TimeItemClickListener(this,
				listAdapter));

		ImageView confirm = (ImageView) timesView.findViewById(ViewIds.nextButton);
		confirm.setOnClickListener(new ConfirmClickListener(this));

		ImageView back = (ImageView) timesView.findViewById(ViewIds.backButton);
		back.setOnClickListener(new TimeBackListener(this));
	}

}
