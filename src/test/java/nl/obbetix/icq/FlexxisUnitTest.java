/*
 * Walks the booking page of the app through its steps under Robolectric against a stub server:
 * location, log-in, treatment, day by week, employee, time, review, booking and calendar export.
 * Each step is a child of an inner ViewFlipper whose tag names the screen. screen() finds the
 * visible child, and click taps a view, waits for the loading overlay to hide and then settles.
 * Stored credentials are put into shared preferences before the page opens, and message() reads
 * and closes the latest dialog, so each test checks both the screens and the errors. The last test
 * feeds the XML parsers directly.
 */
package nl.obbetix.icq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.List;

import nl.obbetix.custom.login.adapter.CalendarAdapter;
import nl.obbetix.custom.model2.EmployeeTimeRecord;
import nl.obbetix.custom.model2.ItemRecord;
import nl.obbetix.custom.parser2.EmployeeParser;
import nl.obbetix.custom.parser2.ItemParser;
import nl.obbetix.custom.parser2.StringValueParser;

import nl.obbetix.res.ViewIds;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The flexxis page's jobs, through the app against the Flexxis stand-in (stubs/data/flexxis):
 * Salon Centrum (customer anna/knip123) and Salon Noord (anna/noord1).
 */
@RunWith(RobolectricTestRunner.class)
public class FlexxisUnitTest {
	private StubServer server;
	private ObbeTix app;
	/**
	 * Holds one child per step of the flow. A test can swap this field to drive two page instances
	 * in turn.
	 */
	private ViewFlipper flipper;

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void open() throws Exception {
		app = Host.load(Host.create());
		Host.showPage(app, "flexxis");
		View page = ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
		flipper = (ViewFlipper) page.findViewById(ViewIds.screenFlipper);
	}

	/**
	 * The screen shown: Robolectric's ViewAnimator shadow keeps its own child index, which
	 * removeAllViews leaves behind, so the visible child is looked up instead.
	 */
	private View screen() {
		// Returns the first child that is visible. The index that getDisplayedChild reports is not
		// used for this.
		for (int i = 0;; i++) {
			if (flipper.getChildAt(i).getVisibility() == View.VISIBLE) {
				return flipper.getChildAt(i);
			}
		}
	}

	private List<String> texts() {
		return Host.texts(screen());
	}

	private void tapRow(final int position) {
		ListView list = (ListView) screen().findViewById(ViewIds.list);
		// The row view is taken from the adapter, so the tap does not depend on the list having
		// laid out its children; the position also serves as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Clicks the view of the current screen and waits for the request it starts.
	 */
	private void click(final int id) throws Exception {
		screen().findViewById(id).performClick();
		// The overlay is searched from the root view because it lies outside the step flipper.
		View overlay = flipper.getRootView().findViewById(ViewIds.loadingOverlay);
		// This polls for up to 200 rounds of 20 ms, running the main looper each time. If the
		// overlay never appears, the loop ends at once and only Host.settle runs.
		for (int i = 0; i < 200 && overlay.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Host.settle();
	}

	/**
	 * The message of the dialog shown last, which it closes; null when none is shown.
	 */
	private static String message() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog can be an older one that is already closed, so only a dialog still
		// showing counts. Because it is dismissed here, the next call returns null unless a new
		// dialog appears.
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		// The first visible text in the dialog's window is taken as its message.
		String text = Host.texts(dialog.getWindow().getDecorView()).get(0);
		dialog.dismiss();
		return text;
	}

	private void logIn(final int location, final String username, final String password) throws Exception {
		tapRow(location);
		click(ViewIds.nextButton);
		((EditText) screen().findViewById(ViewIds.usernameField)).setText(username);
		((EditText) screen().findViewById(ViewIds.passwordField)).setText(password);
		click(ViewIds.loginButton);
	}

	@Test
	public void locationThenLogInWhereAWrongPasswordSaysSo() throws Exception {
		open();
		assertEquals("[Salon Centrum, Salon Noord, Verder]", texts().toString());
		click(ViewIds.nextButton);
		// Next without a chosen location only shows a dialog and leaves the list in place.
		assertEquals("Kies eerst een vestiging.", message());

		logIn(0, "anna", "fout");
		assertEquals("Onjuiste gebruikersnaam of wachtwoord.", message());
		// A wrong password keeps the log-in screen, so the password can be typed again there.
		assertEquals("login", screen().getTag());

		((EditText) screen().findViewById(ViewIds.passwordField)).setText("knip123");
		click(ViewIds.loginButton);
		assertNull(message());
		assertEquals("[Knippen, Knippen en föhnen, Kleuren, Uitloggen, Verder]", texts().toString());
		// the first location keeps its log-in under the plain name
		assertEquals("knip123", app.getSharedPreferences("sharedInfo", Context.MODE_PRIVATE).getString("flexxisPassword", ""));
	}

	@Test
	public void storedCredentialsLogInAtTheirOwnLocation() throws Exception {
		// sharedInfo2 holds the credentials of the second location, so tapping row 1 and Next
		// skips the form and goes straight to that location's treatments.
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedInfo2", Context.MODE_PRIVATE).edit()
				.putString("flexxisUsername", "anna").putString("flexxisPassword", "noord1").commit();
		open();
		tapRow(1);
		click(ViewIds.nextButton);
		assertEquals("[Knippen heren, Baard trimmen, Uitloggen, Verder]", texts().toString());
	}

	@Test
	public void aStoredPasswordThatNoLongerHoldsKeepsTheLocationList() throws Exception {
		// The stored password no longer matches. After the error the flipper holds only the
		// location list, so no log-in screen was pushed.
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedInfo", Context.MODE_PRIVATE).edit()
				.putString("flexxisUsername", "anna").putString("flexxisPassword", "oud").commit();
		open();
		tapRow(0);
		click(ViewIds.nextButton);
		assertEquals("Onjuiste gebruikersnaam of wachtwoord.", message());
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(1, flipper.getChildCount());
	}

	private String week() {
		return ((TextView) screen().findViewById(ViewIds.weekLabel)).getText().toString();
	}

	private static String week(final int daysOn) {
		// The expected label comes from Calendar in the default locale and time zone, daysOn days
		// from today.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysOn);
		return "Week " + day.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Logged in with the stored credentials at Salon Centrum, on its date screen for Knippen en
	 * föhnen (60 minutes).
	 */
	private void toDates() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedInfo", Context.MODE_PRIVATE).edit()
				.putString("flexxisUsername", "anna").putString("flexxisPassword", "knip123").commit();
		open();
		tapRow(0);
		click(ViewIds.nextButton);
		// Row 1 is the second treatment in the list.
		tapRow(1);
		click(ViewIds.nextButton);
	}

	/**
	 * Taps the first Wednesday in the date list, when both employees work, and returns its row.
	 */
	private int tapWednesday() {
		ListView list = (ListView) screen().findViewById(ViewIds.list);
		int position = 0;
		// Walks the rows from the top until the row's ISO date falls on a Wednesday, parsing each
		// date with LocalDate.
		while (LocalDate.parse(((CalendarAdapter) list.getAdapter()).getIsoDate(position)).getDayOfWeek() != DayOfWeek.WEDNESDAY) {
			position++;
		}
		tapRow(position);
		return position;
	}

	@Test
	public void treatmentThenDayByTheWeekThenTheEmployeesOfThatDayWithTheirPhotos() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedInfo", Context.MODE_PRIVATE).edit()
				.putString("flexxisUsername", "anna").putString("flexxisPassword", "knip123").commit();
		open();
		tapRow(0);
		click(ViewIds.nextButton);
		// With no treatment chosen, Next only shows a dialog.
		click(ViewIds.nextButton);
		assertEquals("Kies eerst een behandeling.", message());
		tapRow(1);
		click(ViewIds.nextButton);
		assertEquals("date", screen().getTag());
		assertEquals(week(0), week());
		click(ViewIds.nextWeekButton);
		assertEquals(week(7), week());
		// One step forward and then two back ends on the current week, so the date screen does not
		// go back past the current week.
		click(ViewIds.previousWeekButton);
		click(ViewIds.previousWeekButton);
		assertEquals(week(0), week());
		click(ViewIds.nextButton);
		assertEquals("Kies eerst een dag.", message());

		int position = tapWednesday();
		// The week label follows the tapped day: the row at a given position is that many days
		// from today, so week(position) is its week.
		assertEquals(week(position), week());
		click(ViewIds.nextButton);
		assertEquals("Employees", screen().getTag());
		// Next stays disabled until an employee is picked.
		assertFalse(screen().findViewById(ViewIds.nextButton).isEnabled());
		GridView grid = (GridView) screen().findViewById(ViewIds.employeeGrid);
		assertEquals(2, grid.getCount());
		// Photos load asynchronously, so this waits up to 100 rounds for the second one. Its view
		// id comes from nl.obbetix.resources.ViewIds, not from the res ViewIds used elsewhere.
		for (int i = 0; i < 100 && ((ImageView) grid.getChildAt(1).findViewById(nl.obbetix.resources.ViewIds.employeeImage)).getDrawable() == null; i++) {
			Thread.sleep(20);
			Host.settle();
		}
		assertTrue(texts().containsAll(List.of("Sanne", "Mehmet")));
		for (int i = 0; i < 2; i++) {
			ImageView photo = (ImageView) grid.getChildAt(i).findViewById(nl.obbetix.resources.ViewIds.employeeImage);
			assertNotNull(photo.getDrawable());
		}
	}

	@Test
	public void aNewDateScreenStartsAtTheCurrentWeek() throws Exception {
		toDates();
		// Going forward, then back and forward again, opens a new date screen, which must start at
		// the current week again: previous stays on it and next shows the week after.
		click(ViewIds.nextWeekButton);
		click(ViewIds.backButton);
		click(ViewIds.nextButton);
		click(ViewIds.previousWeekButton);
		assertEquals(week(0), week());
		click(ViewIds.nextWeekButton);
		assertEquals(week(7), week());
	}

	private void tapTime(final String time) {
		ListView list = (ListView) screen().findViewById(ViewIds.list);
		int position = 0;
		// Matches the time part of the ISO time, so a time of 12:00 looks for a value ending in
		// T12:00:00.
		while (!((EmployeeTimeRecord) list.getAdapter().getItem(position)).getTimeFrom().endsWith("T" + time + ":00")) {
			position++;
		}
		tapRow(position);
	}

	/**
	 * On the review of 12:00 with anyone on the first Wednesday; returns that day.
	 */
	private LocalDate toReview() throws Exception {
		toDates();
		ListView days = (ListView) screen().findViewById(ViewIds.list);
		LocalDate day = LocalDate.parse(((CalendarAdapter) days.getAdapter()).getIsoDate(tapWednesday()));
		click(ViewIds.nextButton);
		click(ViewIds.anyEmployeeButton);
		tapTime("12:00");
		click(ViewIds.nextButton);
		return day;
	}

	@Test
	public void freeTimesForOneEmployeeOrAnyoneThenReviewAndBook() throws Exception {
		toDates();
		tapWednesday();
		click(ViewIds.nextButton);
		GridView grid = (GridView) screen().findViewById(ViewIds.employeeGrid);
		// Picks the second employee in the grid.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(screen().findViewById(ViewIds.nextButton).isEnabled());
		click(ViewIds.nextButton);
		// Mehmet works from 12:00 till 18:00
		ListView times = (ListView) screen().findViewById(ViewIds.list);
		// Eleven is consistent with half-hour starts from 12:00 up to 17:00, the last start from
		// which a 60-minute treatment ends by 18:00.
		assertEquals(11, times.getCount());
		assertEquals("om 12:00 tot +/- 13:00", texts().get(0));
		click(ViewIds.backButton);
		click(ViewIds.anyEmployeeButton);
		// With anyone chosen, the times start at the earliest employee's 09:00.
		assertEquals("om 09:00 tot +/- 10:00", texts().get(0));
		click(ViewIds.nextButton);
		assertEquals("Kies eerst een tijd.", message());
		tapTime("12:00");
		click(ViewIds.nextButton);
		List<String> review = texts();
		assertEquals("[Knippen en föhnen, om 12:00 tot +/- 13:00, Met Sanne, Locatie Salon Centrum, Terug, Boeken]",
				List.of(review.get(0), review.get(2), review.get(3), review.get(4), review.get(5), review.get(6)).toString());
		assertTrue(review.get(1).matches("Week \\d+, .+"));
		click(ViewIds.nextButton);
		assertNull(message());
		assertEquals("[Uw afspraak is gemaakt., In agenda, OK]", texts().toString());
		// the posted values, with the session token, go to no log
		for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
			// The log text doubles as the failure message, so a failing run shows which log line
			// leaked the value.
			assertFalse(log.msg, String.valueOf(log.msg).contains("sCustomer"));
		}
	}

	@Test
	public void aBookedTimeIsHeldAndRefusedToTheNext() throws Exception {
		toReview();
		ViewFlipper first = flipper;
		// The second run opens a new page, so the field now points at a second flipper on the same
		// review of the same time.
		toReview();
		ViewFlipper second = flipper;
		flipper = first;
		click(ViewIds.nextButton);
		assertEquals("[Uw afspraak is gemaakt., In agenda, OK]", texts().toString());
		flipper = second;
		// The second page books the time the first already took and is refused with a dialog.
		click(ViewIds.nextButton);
		assertEquals("Deze tijd is niet meer vrij. Kies een andere tijd.", message());
		// Back twice and anyone again gives the same 12:00, now with the other employee, so only
		// the booked employee's time was held.
		click(ViewIds.backButton);
		click(ViewIds.backButton);
		click(ViewIds.anyEmployeeButton);
		tapTime("12:00");
		click(ViewIds.nextButton);
		assertEquals("Met Mehmet", texts().get(3));
	}

	@Test
	public void exportToTheCalendarStartsAgainAndLogOutLeavesTheLocationList() throws Exception {
		LocalDate day = toReview();
		click(ViewIds.nextButton);
		click(ViewIds.exportButton);
		Intent event = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		// Noon in the system time zone. Both times are compared in whole minutes, and the end lies
		// 60 minutes later, the length of the treatment.
		long noon = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
		assertEquals(noon / 60000, event.getLongExtra("beginTime", 0) / 60000);
		assertEquals(noon / 60000 + 60, event.getLongExtra("endTime", 0) / 60000);
		assertEquals("flexxis Afspraak", event.getStringExtra("title"));
		assertFalse(event.getBooleanExtra("allDay", true));
		// After the export the flow starts again with only the location list left in the flipper.
		assertEquals(1, flipper.getChildCount());
		assertEquals("[Salon Centrum, Salon Noord, Verder]", texts().toString());

		// the location and the log-in stay
		click(ViewIds.nextButton);
		// The chosen location and the log-in are kept, so Next goes straight to the treatments.
		assertEquals("compositions", screen().getTag());
		click(ViewIds.backButton);
		assertEquals(1, flipper.getChildCount());
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void aMessageIsInTenDpTextOnADenseScreen() throws Exception {
		open();
		click(ViewIds.nextButton);
		TextView text = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		// On xhdpi the density is 2, so 10 dp is 20 px, checked within half a pixel.
		assertEquals(10 * app.getResources().getDisplayMetrics().density, text.getTextSize(), 0.5f);
	}

	@Test
	public void aReplyThatCannotBeHadSaysSo() throws Exception {
		toDates();
		tapWednesday();
		// With the server stopped the employee request fails. The server is restarted at the end
		// so that the @After stop has a live server to stop.
		server.stop();
		click(ViewIds.nextButton);
		assertEquals("De medewerkers konden niet worden geladen.", message());
		assertEquals("date", screen().getTag());
		server = Host.startServer();
	}

	@Test
	public void repliesAreReadByTheirRecordElementsWhateverWrapsThem() throws Exception {
		// The schema element named Table must not count as a record; NewDataSet resets the default
		// namespace for the records inside it.
		String wrap = "<DataSet xmlns=\"http://tempuri.org/\"><xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"Table\"/></xs:schema><NewDataSet xmlns=\"\">%s</NewDataSet></DataSet>";
		ItemParser items = new ItemParser();
		Xml.parse(String.format(wrap, "<Table><ID>1</ID><Table><ID>2</ID></Table><DESCRIPTION>Knippen</DESCRIPTION></Table>"), items);
		// a nested Table ends the record it is in
		assertEquals(1, items.getItems().size());
		assertEquals("2", ((ItemRecord) items.getItems().get(0)).getId());
		// The single record holds the inner ID 2 and an empty description, so the DESCRIPTION
		// after the inner end tag went into no record.
		assertEquals("", ((ItemRecord) items.getItems().get(0)).getDescription());

		EmployeeParser times = new EmployeeParser();
		Xml.parse(String.format(wrap, "<Table><TIME_FROM>x</TIME_FROM></Table><Table1><TIME_FROM> 2026-01-07T09:00:00 </TIME_FROM><EMPLOYEE>11</EMPLOYEE></Table1>"), times);
		// Only the Table1 element yields a record; the plain Table before it is ignored, and the
		// value is trimmed of its spaces.
		assertEquals(1, times.getItems().size());
		assertEquals("2026-01-07T09:00:00", ((EmployeeTimeRecord) times.getItems().get(0)).getTimeFrom());

		StringValueParser token = new StringValueParser();
		Xml.parse("<r><string>a</string><string xmlns=\"http://tempuri.org/\">b</string></r>", token);
		// Of two string elements the result is b, which is both the second one and the one in the
		// tempuri namespace.
		assertEquals("b", token.getResult());
	}
}
