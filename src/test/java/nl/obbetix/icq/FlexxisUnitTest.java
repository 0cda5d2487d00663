package nl.obbetix.icq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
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
import java.util.Calendar;
import java.util.List;

import nl.obbetix.custom.login.adapter.CalendarAdapter;

import nl.obbetix.base.ContentHandler;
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
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The flexxis page's jobs, through the app against the Flexxis stand-in (stubs/data/flexxis):
 * Salon Centrum (customer anna/knip123) and Salon Noord (anna/noord1).
 */
@RunWith(RobolectricTestRunner.class)
public class FlexxisUnitTest {
	private StubServer server;
	private ObbeTix app;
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
		List<?> units = app.getUnitDefinitions();
		for (int i = 0; i < units.size(); i++) {
			if (((ContentHandler) units.get(i)).getName().equals("flexxis")) {
				app.getMenuController().selectPage(i);
			}
		}
		Host.settle();
		View page = ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
		flipper = (ViewFlipper) page.findViewById(ViewIds.screenFlipper);
	}

	private List<String> texts() {
		return Host.texts(flipper.getCurrentView());
	}

	private void tapRow(final int position) {
		ListView list = (ListView) flipper.getCurrentView().findViewById(ViewIds.list);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Clicks the view of the current screen and waits for the request it starts.
	 */
	private void click(final int id) throws Exception {
		flipper.getCurrentView().findViewById(id).performClick();
		View overlay = flipper.getRootView().findViewById(ViewIds.loadingOverlay);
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
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		String text = Host.texts(dialog.getWindow().getDecorView()).get(0);
		dialog.dismiss();
		return text;
	}

	private void logIn(final int location, final String username, final String password) throws Exception {
		tapRow(location);
		click(ViewIds.nextButton);
		((EditText) flipper.getCurrentView().findViewById(ViewIds.usernameField)).setText(username);
		((EditText) flipper.getCurrentView().findViewById(ViewIds.passwordField)).setText(password);
		click(ViewIds.loginButton);
	}

	@Test
	public void locationThenLogInWhereAWrongPasswordSaysSo() throws Exception {
		open();
		assertEquals("[Salon Centrum, Salon Noord, Verder]", texts().toString());
		click(ViewIds.nextButton);
		assertEquals("Kies eerst een vestiging.", message());

		logIn(0, "anna", "fout");
		assertEquals("Onjuiste gebruikersnaam of wachtwoord.", message());
		assertEquals("login", flipper.getCurrentView().getTag());

		((EditText) flipper.getCurrentView().findViewById(ViewIds.passwordField)).setText("knip123");
		click(ViewIds.loginButton);
		assertNull(message());
		assertEquals("[Knippen, Knippen en föhnen, Kleuren, Uitloggen, Verder]", texts().toString());
		// the first location keeps its log-in under the plain name
		assertEquals("knip123", app.getSharedPreferences("sharedInfo", Context.MODE_PRIVATE).getString("flexxisPassword", ""));
	}

	@Test
	public void storedCredentialsLogInAtTheirOwnLocation() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("sharedInfo2", Context.MODE_PRIVATE).edit()
				.putString("flexxisUsername", "anna").putString("flexxisPassword", "noord1").commit();
		open();
		tapRow(1);
		click(ViewIds.nextButton);
		assertEquals("[Knippen heren, Baard trimmen, Uitloggen, Verder]", texts().toString());
	}

	@Test
	public void aStoredPasswordThatNoLongerHoldsKeepsTheLocationList() throws Exception {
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
		return ((TextView) flipper.getCurrentView().findViewById(ViewIds.weekLabel)).getText().toString();
	}

	private static String week(final int daysOn) {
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
		tapRow(1);
		click(ViewIds.nextButton);
	}

	/**
	 * Taps the first Wednesday in the date list, when both employees work, and returns its row.
	 */
	private int tapWednesday() {
		ListView list = (ListView) flipper.getCurrentView().findViewById(ViewIds.list);
		int position = 0;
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
		click(ViewIds.nextButton);
		assertEquals("Kies eerst een behandeling.", message());
		tapRow(1);
		click(ViewIds.nextButton);
		assertEquals("date", flipper.getCurrentView().getTag());
		assertEquals(week(0), week());
		click(ViewIds.nextWeekButton);
		assertEquals(week(7), week());
		click(ViewIds.previousWeekButton);
		click(ViewIds.previousWeekButton);
		assertEquals(week(0), week());
		click(ViewIds.nextButton);
		assertEquals("Kies eerst een dag.", message());

		int position = tapWednesday();
		assertEquals(week(position), week());
		click(ViewIds.nextButton);
		assertEquals("Employees", flipper.getCurrentView().getTag());
		assertFalse(flipper.getCurrentView().findViewById(ViewIds.nextButton).isEnabled());
		GridView grid = (GridView) flipper.getCurrentView().findViewById(ViewIds.employeeGrid);
		assertEquals(2, grid.getCount());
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
		click(ViewIds.nextWeekButton);
		click(ViewIds.backButton);
		click(ViewIds.nextButton);
		click(ViewIds.previousWeekButton);
		assertEquals(week(0), week());
		click(ViewIds.nextWeekButton);
		assertEquals(week(7), week());
	}
}
