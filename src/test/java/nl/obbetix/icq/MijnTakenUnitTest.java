/*
 * Drives the mijnTaken page of the app under Robolectric against a stub task service, which
 * @Before starts before the page is opened. The TaskView is found by type, and its own view
 * flipper holds the screens, each tagged by name. Helpers type into fields, tap, and await a
 * screen tag or the error bar. service() then asks the task service directly with the app's
 * cookies, so each check on the page can be matched against the service's own state. The flows
 * covered are log-in by password and code, filtering, details, confirmation, rejection, the PDF,
 * log-out, the idle timeout and demo mode. The last tests call SessionManager directly for
 * parsing, cookie and expiry rules.
 */
package nl.obbetix.icq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.obbetix.custom.request.HttpRequestTask;
import nl.obbetix.custom.session.SessionManager;
import nl.obbetix.custom.session.TaskView;
import nl.obbetix.res.StringIds;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The mijnTaken page against the stand-in task service (user jansen, three tasks in two
 * services).
 */
@RunWith(RobolectricTestRunner.class)
public class MijnTakenUnitTest {
	private StubServer server;
	private ObbeTix app;
	private TaskView tasks;

	@Before
	public void open() throws Exception {
		server = Host.startServer();
		app = Host.load(Host.create());
		Host.showPage(app, "mijnTaken");
		// The TaskView is found by its type, not by an id, and the first match is used.
		tasks = (TaskView) find(((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView(),
				v -> v instanceof TaskView).get(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static List<View> find(final View view, final Predicate<View> match) {
		List<View> found = new ArrayList<View>();
		if (match.test(view)) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(find(((ViewGroup) view).getChildAt(i), match));
		}
		return found;
	}

	private static void await(final BooleanSupplier done) throws InterruptedException {
		// This polls up to 400 rounds of 25 ms. idle runs pending work without moving the clock
		// forward, so waiting here never brings the session's idle limit any closer.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Host.settle();
		assertTrue(done.getAsBoolean());
	}

	private View screen() {
		return ((ViewFlipper) tasks.findViewById(ViewIds.view_flipper)).getCurrentView();
	}

	private View view(final int id) {
		return screen().findViewById(id);
	}

	private String error() {
		View bar = tasks.findViewById(ViewIds.error_layout);
		// The text is read only while the error bar is visible; a hidden bar gives null.
		return bar.getVisibility() == View.VISIBLE ? ((TextView) bar.findViewById(ViewIds.error_text)).getText().toString() : null;
	}

	private void type(final int id, final String text) {
		((EditText) view(id)).setText(text);
	}

	/**
	 * Submits the log-in form; the next screen or an error follows.
	 */
	private void logIn(final String user, final String password) throws InterruptedException {
		type(ViewIds.username_field, user);
		type(ViewIds.password_field, password);
		assertTrue(view(ViewIds.submit_button).isEnabled());
		view(ViewIds.submit_button).performClick();
		// Either the code field of the next screen appears or the error bar shows; a test tells
		// them apart afterwards.
		await(() -> view(ViewIds.code_field) != null || error() != null);
	}

	private void code(final String code) throws InterruptedException {
		type(ViewIds.code_field, code);
		view(ViewIds.submit_button).performClick();
		// A right code leads to the list, whose tag is mijnTaken; a wrong code leads back to the
		// log-in form with an error.
		await(() -> "mijnTaken".equals(screen().getTag()) || error() != null);
	}

	private void logIn() throws InterruptedException {
		logIn("jansen", "Geheim 12!");
		code("123456");
	}

	/**
	 * Opens the task in the list by its entity and period.
	 */
	private void open(final String entity, final String period) throws InterruptedException {
		row(entity, period).performClick();
		await(() -> "mijnTakenDetails".equals(screen().getTag()));
	}

	private View row(final String entity, final String period) {
		// Rows are matched on the period first and then on the entity in the same row, because two
		// tasks can share a period.
		for (View value : find(screen(), v -> v.getId() == ViewIds.row_value && ((TextView) v).getText().toString().equals(period))) {
			View row = (View) value.getParent();
			if (((TextView) row.findViewById(ViewIds.row_name)).getText().toString().equals(entity)) {
				return row;
			}
		}
		return null;
	}

	/**
	 * A request to the task service with the app's cookies: the status, and the body below 400.
	 */
	private String service(final String json) throws IOException {
		// The service address is read from the string resource allLabel. The connection uses the
		// default CookieHandler, which is how the app's cookies get into the request.
		HttpURLConnection c = (HttpURLConnection) new URL(app.getString(StringIds.allLabel)).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		int status = c.getResponseCode();
		// From 400 upward only the status is returned, since reading the body of an error reply
		// would throw; a refused request gives just 403.
		return status + (status < 400 ? " " + new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8) : "");
	}

	/**
	 * The ids of the user's tasks at the service.
	 */
	private String taskIds() throws IOException {
		// An empty ServiceRef asks for all of the user's tasks. The ids are pulled from the raw
		// JSON in their order of appearance.
		Matcher id = Pattern.compile("\"TaskId\":\"(\\d+)\"").matcher(service("{\"Tasks\":{\"ServiceRef\":\"\"}}"));
		List<String> ids = new ArrayList<String>();
		while (id.find()) {
			ids.add(id.group(1));
		}
		return ids.toString();
	}

	private void toast(final String text) {
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Picks a filter as the spinner does: with the adapter's view of the item.
	 */
	private static void select(final Spinner filter, final int position) {
		// The listener is called directly and given the adapter's view for that item, so code that
		// reads the selected view gets one.
		filter.getOnItemSelectedListener().onItemSelected(filter, filter.getAdapter().getView(position, null, filter), position, position);
	}

	/**
	 * The visible texts of the current screen.
	 */
	private String texts() {
		return Host.texts(screen()).toString();
	}

	@Test
	public void logInWithPasswordThenCodeShowsTheTasksByServiceAndFiltersThem() throws Exception {
		logIn("jansen", "Geheim 1");
		assertEquals("Gebruikersnaam of wachtwoord is onjuist.", error());
		tasks.findViewById(ViewIds.error_close).performClick();
		assertEquals(null, error());
		// Closing the error also leaves the progress overlay hidden, so the form can be used
		// again.
		assertEquals(View.GONE, tasks.findViewById(ViewIds.progress_overlay).getVisibility());

		// a wrong code returns to the log-in
		logIn("jansen", "Geheim 12!");
		code("654321");
		assertEquals("De code is onjuist.", error());
		assertTrue(view(ViewIds.username_field) != null);
		tasks.findViewById(ViewIds.error_close).performClick();

		logIn();
		// Tasks are grouped under their service name, and Alle is the filter's first entry.
		assertEquals("[Mijn taken, Alle, Btw-aangifte, Bakkerij Jansen, 1e kwartaal 2026, Jansen Vastgoed B.V., 1e kwartaal 2026,"
				+ " Loonaangifte, Bakkerij Jansen, maart 2026]", texts());

		Spinner filter = (Spinner) view(ViewIds.filter_spinner);
		// Position 2 skips Alle and the first service, leaving only the second service's task.
		select(filter, 2);
		assertEquals("[Loonaangifte, Bakkerij Jansen, maart 2026]", Host.texts(view(ViewIds.task_container)).toString());
		select(filter, 0);
		assertTrue(texts().contains("Btw-aangifte, Bakkerij Jansen"));
	}

	@Test
	public void detailsThenTheConfirmationWhoseCheckboxEnablesConfirmAndTheTaskLeavesTheList() throws Exception {
		logIn();
		assertEquals("[101, 102, 103]", taskIds());
		open("Jansen Vastgoed B.V.", "1e kwartaal 2026");
		assertEquals("[Btw-aangifte, 1e kwartaal 2026, Bedragen, Te ontvangen, 640 EUR, Terug, Afwijzen, Bevestigen]", texts());
		view(ViewIds.open_confirm_button).performClick();
		assertEquals("mijnTakenDetailsConfirm", screen().getTag());
		assertTrue(texts().contains("Controleer de aangifte voordat u bevestigt.\n\nIk verklaar de aangifte naar waarheid"));
		// the back key goes back to the details and the list; the task opens again from memory
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals("mijnTakenDetails", screen().getTag());
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertEquals("mijnTaken", screen().getTag());
		// No await is needed here, because the task opens from memory without a request.
		row("Jansen Vastgoed B.V.", "1e kwartaal 2026").performClick();
		assertEquals("mijnTakenDetails", screen().getTag());

		view(ViewIds.open_confirm_button).performClick();
		View confirm = view(ViewIds.confirm_button);
		// Confirm stays disabled until the checkbox is ticked.
		assertFalse(confirm.isEnabled());
		view(ViewIds.verify_checkbox).performClick();
		assertTrue(confirm.isEnabled());
		confirm.performClick();
		await(() -> "mijnTaken".equals(screen().getTag()));
		toast("De taak is bevestigd.");
		assertFalse(texts().contains("Jansen Vastgoed"));
		// The confirmed task 103 is also gone from the service, not only from the list.
		assertEquals("[101, 102]", taskIds());
	}

	@Test
	public void rejectOnTheDetailsTakesTheTaskFromTheListAndTheService() throws Exception {
		logIn();
		open("Bakkerij Jansen", "maart 2026");
		view(ViewIds.action_button).performClick();
		await(() -> "mijnTaken".equals(screen().getTag()));
		toast("De taak is afgewezen.");
		assertFalse(texts().contains("Loonaangifte"));
		assertEquals("[101, 103]", taskIds());
	}

	@Test
	public void aFailedConfirmShowsTheErrorAndKeepsTheTask() throws Exception {
		logIn();
		open("Bakkerij Jansen", "1e kwartaal 2026");
		view(ViewIds.open_confirm_button).performClick();
		view(ViewIds.verify_checkbox).performClick();
		// Stopping the server makes the confirm fail. The server is restarted so that @After has
		// one to stop.
		server.stop();
		view(ViewIds.confirm_button).performClick();
		await(() -> error() != null);
		server = Host.startServer();
		// The expected error is the string resource sortOptionFirst. The confirm screen stays, so
		// the task is kept.
		assertEquals(app.getString(StringIds.sortOptionFirst), error());
		assertEquals("mijnTakenDetailsConfirm", screen().getTag());
	}

	@Test
	public void theTasksPdfIsSavedAndOpenedInAViewer() throws Exception {
		logIn();
		open("Bakkerij Jansen", "1e kwartaal 2026");
		view(ViewIds.open_confirm_button).performClick();
		view(ViewIds.open_button).performClick();
		// Without mounted external storage only a toast is shown and nothing is saved.
		toast("Er is geen opslag beschikbaar voor het document.");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		view(ViewIds.open_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Het document wordt opgeslagen in nl.obbetix.takeda/pdfs/", shadowOf(dialog).getMessage().toString());
		// The positive button saves the file and then starts the viewer, which the await below
		// waits for.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File pdf = new File(view.getData().getPath());
		// The file is named after the task id, 101, inside the app's pdfs folder on external
		// storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "nl.obbetix.takeda/pdfs/taak_101.pdf"), pdf);
		// ISO-8859-1 maps every byte to one character, so the binary PDF can be searched as text.
		String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(text.startsWith("%PDF-1.4") && text.contains("(Te betalen: 2.310 EUR)"));
	}

	@Test
	public void logOutFromTheListEndsTheSession() throws Exception {
		logIn();
		view(ViewIds.menu_icon).performClick();
		await(() -> view(ViewIds.username_field) != null);
		toast("U bent uitgelogd.");
		assertEquals("jansen", ((EditText) view(ViewIds.username_field)).getText().toString());
		// After log-out the same request is refused with 403, so the session ended at the service
		// too.
		assertEquals("403", service("{\"Tasks\":{\"ServiceRef\":\"\"}}"));
	}

	@Test
	public void anActionAfterTenIdleMinutesLogsOut() throws Exception {
		logIn();
		// each answer starts the ten minutes again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
		open("Bakkerij Jansen", "maart 2026");
		// A full ten idle minutes after that answer, the next action finds the session expired.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		view(ViewIds.dismiss_button).performClick();
		await(() -> view(ViewIds.username_field) != null);
		toast("Uw sessie is verlopen. Log opnieuw in.");
		assertEquals("403", service("{\"Tasks\":{\"ServiceRef\":\"\"}}"));
	}

	@Test
	public void demoModeRunsFromTheShippedFiles() throws Exception {
		// With the server stopped, the demo credentials still log in, list tasks and confirm from
		// files shipped with the app.
		server.stop();
		logIn("demo", "1234");
		code("000000");
		assertEquals("[Btw-aangifte, Demo B.V., 1e kwartaal 2026, 2e kwartaal 2026, Loonaangifte, Voorbeeld V.O.F., maart 2026]",
				Host.texts(view(ViewIds.task_container)).toString());
		open("Voorbeeld V.O.F.", "maart 2026");
		assertTrue(texts().contains("Te betalen, 3.400 EUR"));
		view(ViewIds.open_confirm_button).performClick();
		view(ViewIds.verify_checkbox).performClick();
		view(ViewIds.confirm_button).performClick();
		toast("De taak is bevestigd.");
		assertFalse(texts().contains("Loonaangifte"));
		view(ViewIds.menu_icon).performClick();
		toast("U bent uitgelogd.");
		assertTrue(view(ViewIds.username_field) != null);
		// The server is restarted for the @After stop.
		server = Host.startServer();
	}

	@Test
	public void aPageWithOnlyOneFormTagHasNoForm() {
		// A form needs both its opening and its closing tag; either one alone gives null.
		assertEquals(null, SessionManager.parseForm("<p>U bent ingelogd.</p></form>"));
		assertEquals(null, SessionManager.parseForm("<p>Een moment.</p><form method=\"post\" action=\"/volgende\">"));
	}

	@Test
	public void aRequestTaskTakesItsAddressAsTheRawTypeIsCalled() throws Exception {
		// The task is used through the raw AsyncTask type, and its result is cast back to String.
		AsyncTask request = new HttpRequestTask(null, null, 2, new SessionManager(app));
		assertTrue(((String) request.execute(app.getString(StringIds.hintLabel)).get()).contains("U bent uitgelogd."));
	}

	@Test
	public void sessionRulesForTheListAndTheCookies() throws Exception {
		SessionManager session = new SessionManager(app);
		// a task without a key fails the whole list
		assertFalse(session.loadJson("{\"Tasks\":[{\"TaskId\":\"1\",\"EntityName\":\"A\",\"ServiceName\":\"S\"}]}"));
		assertEquals(null, session.getEntries());
		assertTrue(session.loadJson("{\"Tasks\":[{\"TaskId\":\"1\",\"EntityName\":\"B\",\"ServiceName\":\"T\",\"Period\":\"p\"},"
				+ "{\"TaskId\":\"2\",\"EntityName\":\"A\",\"ServiceName\":\"S\",\"Period\":\"p\"}]}"));
		// The service names come out as S, T although the input holds T first, so the options are
		// sorted after Alle.
		assertEquals("[Alle, S, T]", session.getNameOptions().toString());
		session.removeEntry("2");
		// Removing task 2, which is entity A, also removes A from the entity options.
		assertEquals("[Alle, B]", session.getTypeOptions().toString());

		// the requests keep the log-in cookies; a new log-in or a log-out drops them
		session.getCookieManager().getCookieStore().add(new URI("http://127.0.0.1/"), new HttpCookie("s", "1"));
		// initCookies makes the session's cookie manager the default handler, so the one cookie
		// added above is now in the default store.
		session.initCookies();
		assertEquals(1, ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().size());
		session.clearCache();
		assertEquals(0, ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies().size());

		// never expired before the first answer
		assertFalse(session.isExpired());
		session.setExpiry();
		// Ten minutes less one millisecond is not yet expired, and one more millisecond is, so the
		// limit is exactly ten minutes of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10).minusMillis(1));
		assertFalse(session.isExpired());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(session.isExpired());
	}
}
