/*
 * Drives the workshop booking flow under Robolectric against a local stub server. It clicks
 * through the booking screens held in a ViewFlipper and checks both the widgets and the shared
 * BookingFlowView.booking model. Each test gets a new server and app from open(), which waits for
 * the location spinner to fill, and the server is stopped afterwards. The helpers look views up on
 * the flipper's current screen, so every lookup depends on which screen is showing. Some tests
 * also reach the server directly over HTTP on port 8089, posting requests and reading a day's
 * status, so the calendar can be filled before it is drawn.
 */
package nl.obbetix.custom.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import nl.obbetix.R;
import nl.obbetix.res.ViewIds;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The workshop booking page ("planitplan") against the booking stand-in, whose first location
 * (Utrecht) takes two requests a day.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanitplanUnitTest {
	/**
	 * The location address used by the direct posts, both as the "to" form parameter and as
	 * locationEmail inside the request body.
	 */
	private static final String UTRECHT = "werkplaats.utrecht@garage.example";
	private StubServer server;
	private ObbeTix app;

	/**
	 * The server is started before the app loads and the page is shown, and the spinner wait
	 * follows, because the spinner is filled only after the page appears.
	 */
	@Before
	public void open() throws Exception {
		server = Host.startServer();
		app = Host.load(Host.create());
		Host.showPage(app, "planitplan");
		waitFor(() -> BookingFlowView.typeSpinner.getCount() > 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Checks the condition before each 50 ms sleep, idling the main looper every round so posted
	 * UI work runs, for at most 200 rounds (about ten seconds). It then settles the host and
	 * asserts once more, so a condition that never comes true fails the test instead of letting it
	 * run on.
	 */
	private static void waitFor(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Host.settle();
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Every lookup goes through the flipper's current child, so an id resolves only on the screen
	 * being shown, and a call made after a screen change sees the new screen.
	 */
	private View screen() {
		return ((ViewFlipper) BookingFlowView.calendarContainer.findViewById(ViewIds.bookingFlipper)).getCurrentView();
	}

	private EditText field(final int id) {
		return (EditText) screen().findViewById(id);
	}

	/**
	 * The field click opens the time dialog; the time is set on the latest dialog and confirmed,
	 * so the field text and the booking time come from the dialog's own callback.
	 */
	private void pickTime(final int hour, final int minute) {
		field(ViewIds.timeInput).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(hour, minute);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The message of the alert that the click shows, closed again. */
	private String alert(final int id) throws InterruptedException {
		// Reset first so that the latest alert is the one this click shows and not one left over
		// from an earlier step; if the click shows no alert, the next lines fail on null.
		ShadowAlertDialog.reset();
		click(id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The alert is closed before its message is read so the screen behind it stays usable; the
		// shadow still holds the message afterwards.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return shadowOf(dialog).getMessage().toString();
	}

	/** Chooses the location, then a free weekday of next month. */
	private LocalDate chooseDay(final int location) throws InterruptedException {
		// The index picks the location and with it the flow variant (0, 1 and 2 are used below);
		// idling lets the selection listener run before Next is clicked.
		BookingFlowView.typeSpinner.setSelection(location);
		shadowOf(Looper.getMainLooper()).idle();
		click(ViewIds.screenOneNextButton);
		click(R.id.next_month);
		// The 13th of next month, moved on past a weekend: a Saturday 13th becomes Monday the
		// 15th. Its button is index day - 1 because days() starts at the 1st.
		LocalDate day = weekday(LocalDate.now().withDayOfMonth(1).plusMonths(1).plusDays(12));
		days().get(day.getDayOfMonth() - 1).performClick();
		click(ViewIds.screenTwoNextButton);
		return day;
	}

	private void fillContact(final String email) {
		field(ViewIds.nameInput).setText("Jan de Vries");
		field(ViewIds.phoneInput).setText("030 123 45 67");
		field(ViewIds.emailInput).setText(email);
		field(ViewIds.plateInput).setText("12-ABC-3");
		field(ViewIds.brandInput).setText("Volvo");
		field(ViewIds.currentMeterInput).setText("81000");
	}

	/**
	 * Reads the month's calendar XML and cuts out the status of one day. It finds
	 * date="yyyy-MM-dd" (the ISO form LocalDate.toString gives), skips the 8 characters of
	 * status=" and takes the text up to the next "/>, so status has to be the element's last
	 * attribute.
	 */
	private static String status(final LocalDate day) throws Exception {
		String xml = new String(new URL("http://127.0.0.1:8089/planitplan/calendar?location=utrecht&month="
				+ day.getMonthValue() + "&year=" + day.getYear()).openStream().readAllBytes(), "UTF-8");
		int at = xml.indexOf("date=\"" + day + "\"");
		return xml.substring(xml.indexOf("status=\"", at) + 8, xml.indexOf("\"/>", at));
	}

	/**
	 * After every click it waits until the calendar container is visible again, so a step that
	 * loads from the server finishes before the next lookup.
	 */
	private void click(final int id) throws InterruptedException {
		screen().findViewById(id).performClick();
		waitFor(() -> BookingFlowView.calendarContainer.getVisibility() == View.VISIBLE);
	}

	/** The day buttons of the displayed month, from the 1st. */
	private List<Button> days() {
		// Flattens the grid rows in order, then drops the leading cells before the one labelled
		// "1", so that index n - 1 is day n. If the 1st sits in the third cell, two cells are
		// dropped.
		List<Button> buttons = new ArrayList<Button>();
		ViewGroup rows = (ViewGroup) screen().findViewById(ViewIds.calendarButtonsLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			for (int j = 0; j < ((ViewGroup) rows.getChildAt(i)).getChildCount(); j++) {
				buttons.add((Button) ((ViewGroup) rows.getChildAt(i)).getChildAt(j));
			}
		}
		int first = 0;
		while (!buttons.get(first).getText().toString().equals("1")) {
			first++;
		}
		return buttons.subList(first, buttons.size());
	}

	/**
	 * The day button's background has to be a ColorDrawable; its colour is compared with that of a
	 * drawable resource below.
	 */
	private int colour(final LocalDate day) {
		return ((ColorDrawable) days().get(day.getDayOfMonth() - 1).getBackground()).getColor();
	}

	private int colour(final int drawable) {
		return ((ColorDrawable) app.getResources().getDrawable(drawable)).getColor();
	}

	/**
	 * Moves a Saturday on two days and a Sunday one day, so the result is always a Monday to
	 * Friday.
	 */
	private static LocalDate weekday(final LocalDate from) {
		LocalDate day = from;
		while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
			day = day.plusDays(1);
		}
		return day;
	}

	/** A request as the app sends it, straight to the stand-in. */
	private static int post(final LocalDate day) throws Exception {
		// Builds the JSON body by hand: the date as dd-MM-yyyy, every listed field set to "x",
		// then a fixed time, service and location. None of the values contain quotes, so nothing
		// is escaped.
		String request = "{\"selectedDate\":\"" + day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "\"";
		for (String key : new String[] { "naam", "merk", "emailadres", "kenteken", "phonenumber", "bedrijfsnaam",
				"meterStand", "currentMeterStand", "costEstimate", "otherActivities", "replacement", "prename" }) {
			request += ",\"" + key + "\":\"x\"";
		}
		request += ",\"time\":\"09:00\",\"service\":\"Reparatie\",\"locationEmail\":\"" + UTRECHT + "\"}";
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/planitplan/send").openConnection();
		connection.setDoOutput(true);
		// Writing to the output stream of a connection with doOutput set makes it a POST with a
		// form-encoded body (to and the URL-encoded JSON); closing the stream comes before
		// getResponseCode, which returns the HTTP status checked as 200.
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("to=" + UTRECHT + "&request=" + URLEncoder.encode(request, "UTF-8")).getBytes("UTF-8"));
		}
		return connection.getResponseCode();
	}

	@Test
	public void calendarShowsEachMonthsAvailableFullAndLastPlaceDays() throws Exception {
		// next is the 1st of next month, full the first weekday from the 10th, lastPlace the
		// weekday after it. Two posts use up both places of the first location, and one post
		// leaves one place.
		LocalDate next = LocalDate.now().withDayOfMonth(1).plusMonths(1);
		LocalDate full = weekday(next.plusDays(9));
		LocalDate lastPlace = weekday(full.plusDays(1));
		assertEquals(200, post(full));
		assertEquals(200, post(full));
		assertEquals(200, post(lastPlace));

		// Location 0 is selected without touching the spinner.
		assertEquals("Utrecht: onderhoud en reparatie", BookingFlowView.booking.getLocation().toString());
		click(ViewIds.screenOneNextButton);
		TextView title = (TextView) screen().findViewById(R.id.month_title);
		SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
		// The calendar opens on the current month, shown as an English "MMMM yyyy" title.
		assertEquals(month.format(new java.util.Date()), title.getText().toString());

		click(R.id.next_month);
		// java.sql.Date.valueOf turns the LocalDate into a Date that SimpleDateFormat can format.
		assertEquals(month.format(java.sql.Date.valueOf(next)), title.getText().toString());
		assertEquals(colour(R.drawable.day_unavailable), colour(full));
		assertEquals(colour(R.drawable.day_highlighted), colour(lastPlace));
		assertEquals(colour(R.drawable.day_available), colour(weekday(lastPlace.plusDays(1))));
		// with(SUNDAY) gives the Sunday of the ISO week that holds the 1st, and adding a week
		// always lands inside the month: a 1st on Monday gives the 7th, then the 14th.
		assertEquals(colour(R.drawable.day_inactive), colour(next.with(DayOfWeek.SUNDAY).plusWeeks(1)));

		click(R.id.previous_month);
		assertEquals(month.format(new java.util.Date()), title.getText().toString());
	}

	@Test
	public void dayServiceTimeReplacementMeterRemarksAndCostEstimateGoIntoTheBooking() throws Exception {
		// After chooseDay the service list shows, with its first option already chosen.
		LocalDate day = chooseDay(0);
		ListView services = (ListView) screen().findViewById(ViewIds.optionList);
		assertEquals("Kleine beurt", BookingFlowView.booking.getService());
		// Child 1 of the list is the second option, which replaces the service in the booking.
		services.getChildAt(1).performClick();
		assertEquals("Grote beurt", BookingFlowView.booking.getService());
		click(ViewIds.optionNextButton);

		pickTime(10, 30);
		assertEquals("10:30 uur", field(ViewIds.timeInput).getText().toString());
		((Spinner) screen().findViewById(ViewIds.replacementSpinner)).setSelection(1);
		field(ViewIds.meterStandInput).setText("80500");
		field(ViewIds.otherActivitiesInput).setText("Ruitenwisser vervangen");
		// Until the yes radio is clicked the cost estimate stays "Nee".
		assertEquals("Nee", BookingFlowView.booking.getMaintenance().getCostEstimate());
		screen().findViewById(ViewIds.yesRadio).performClick();
		click(ViewIds.screenFourNextButton);

		assertEquals("Stap 5/5", ((TextView) screen().findViewById(ViewIds.stepLabel)).getText().toString());
		BookingData.Maintenance maintenance = BookingFlowView.booking.getMaintenance();
		assertEquals("Leenauto", maintenance.getReplacement());
		assertEquals("80500", maintenance.getMeterStand());
		assertEquals("Ruitenwisser vervangen", maintenance.getOtherActivities());
		assertEquals("Ja", maintenance.getCostEstimate());
		Calendar chosen = Calendar.getInstance();
		chosen.setTime(BookingFlowView.booking.getDateTime());
		// Calendar.MONTH counts from 0, hence the + 1 when rebuilding the LocalDate.
		assertEquals(day, LocalDate.of(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH) + 1, chosen.get(Calendar.DATE)));
		assertEquals(10, chosen.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, chosen.get(Calendar.MINUTE));
	}

	@Test
	public void compactVariantAsksForExtraServicesAndSendsThem() throws Exception {
		// Location 1 selects the variant whose service is preset and which has a list of extras
		// after the service step.
		chooseDay(1);
		assertEquals("APK", BookingFlowView.booking.getService());
		click(ViewIds.optionNextButton);
		ListView extras = (ListView) screen().findViewById(ViewIds.optionList);
		extras.getChildAt(0).performClick();
		// Clicking children 0 and 2 selects two extras; the booking lists them in that order.
		extras.getChildAt(2).performClick();
		click(ViewIds.optionNextButton);
		assertEquals("[Wassen, Airco-check (\u20ac 25)]", BookingFlowView.booking.getExtraServices().toString());
		// no time or meter reading in this variant
		assertEquals(View.GONE, field(ViewIds.timeInput).getVisibility());
		// This variant has six steps, where the first location has five.
		assertEquals("Stap 5/6", ((TextView) screen().findViewById(ViewIds.stepLabel)).getText().toString());
		click(ViewIds.screenFourNextButton);
		fillContact("jan@voorbeeld.nl");
		click(ViewIds.screenFiveNextButton);
		assertEquals("Het verzoek is verstuurd", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactFormChecksThenSendsAndTheStandInHoldsTheRequestUntilTheDayIsFull() throws Exception {
		LocalDate day = chooseDay(0);
		click(ViewIds.optionNextButton);
		// Next with no time chosen shows the time alert and stays on the same screen.
		assertEquals("Kies een tijd waarop u de auto brengt.", alert(ViewIds.screenFourNextButton));
		// outside the opening hours the time is not taken
		pickTime(18, 0);
		assertEquals("Kies een tijd waarop u de auto brengt.", alert(ViewIds.screenFourNextButton));
		pickTime(8, 15);
		// With the time accepted, the meter reading is the next check.
		assertEquals("Vul de kilometerstand in.", alert(ViewIds.screenFourNextButton));
		field(ViewIds.meterStandInput).setText("80500");
		click(ViewIds.screenFourNextButton);

		fillContact("");
		// The address checks come in order: empty first, then a form without "@".
		assertEquals("Vul uw e-mailadres in.", alert(ViewIds.screenFiveNextButton));
		field(ViewIds.emailInput).setText("jan.voorbeeld.nl");
		assertEquals("Het e-mailadres is niet geldig.", alert(ViewIds.screenFiveNextButton));
		field(ViewIds.emailInput).setText("jan@voorbeeld.nl");
		// The status is read before and after each send: each accepted send changes it, and once
		// the location's two places are used the server refuses the next send.
		assertEquals("1", status(day));
		click(ViewIds.screenFiveNextButton);
		assertEquals("Het verzoek is verstuurd", ShadowToast.getTextOfLatestToast());
		assertEquals("91", status(day));
		click(ViewIds.screenFiveNextButton);
		assertEquals("3", status(day));
		// the day is full now: the stand-in refuses
		click(ViewIds.screenFiveNextButton);
		assertEquals("Fout", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fixedTimesVariantTakesTheTimeFromItsList() throws Exception {
		// Location 2 shows a spinner of fixed times in place of the time field. Index 2 sets the
		// booking to 13:00, and the looper is idled so the selection listener runs first.
		chooseDay(2);
		click(ViewIds.optionNextButton);
		Spinner times = (Spinner) screen().findViewById(ViewIds.timeSpinner);
		assertEquals(View.VISIBLE, times.getVisibility());
		times.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		Calendar chosen = Calendar.getInstance();
		chosen.setTime(BookingFlowView.booking.getDateTime());
		assertEquals(13, chosen.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, chosen.get(Calendar.MINUTE));
		// no time is asked for: the next screen comes
		click(ViewIds.screenFourNextButton);
		assertEquals("Stap 6/6", ((TextView) screen().findViewById(ViewIds.stepLabel)).getText().toString());
	}
}
