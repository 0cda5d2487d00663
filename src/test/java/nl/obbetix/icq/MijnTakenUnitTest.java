package nl.obbetix.icq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.obbetix.base.ContentHandler;
import nl.obbetix.custom.session.TaskView;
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
		List<String> names = new ArrayList<String>();
		for (Object unit : app.getUnitDefinitions()) {
			names.add(((ContentHandler) unit).getName());
		}
		app.getMenuController().selectPage(names.indexOf("mijnTaken"));
		Host.settle();
		tasks = (TaskView) find(((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView(),
				v -> v instanceof TaskView).get(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private interface Match {
		boolean test(View view);
	}

	private static List<View> find(final View view, final Match match) {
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
		long t0 = System.currentTimeMillis();
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("AWAIT " + (System.currentTimeMillis() - t0));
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
		await(() -> view(ViewIds.code_field) != null || error() != null);
	}

	private void code(final String code) throws InterruptedException {
		type(ViewIds.code_field, code);
		view(ViewIds.submit_button).performClick();
		await(() -> "mijnTaken".equals(screen().getTag()) || error() != null);
	}

	/**
	 * Picks a filter as the spinner does: with the adapter's view of the item.
	 */
	private static void select(final Spinner filter, final int position) {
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
		assertEquals(View.GONE, tasks.findViewById(ViewIds.progress_overlay).getVisibility());

		logIn("jansen", "Geheim 12!");
		code("123456");
		assertEquals("[Mijn taken, Alle, Btw-aangifte, Bakkerij Jansen, 1e kwartaal 2026, Jansen Vastgoed B.V., 1e kwartaal 2026,"
				+ " Loonaangifte, Bakkerij Jansen, maart 2026]", texts());

		Spinner filter = (Spinner) view(ViewIds.filter_spinner);
		select(filter, 2);
		assertEquals("[Loonaangifte, Bakkerij Jansen, maart 2026]", Host.texts(view(ViewIds.task_container)).toString());
		select(filter, 0);
		assertTrue(texts().contains("Btw-aangifte, Bakkerij Jansen"));
	}
}
