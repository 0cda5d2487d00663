/*
 * Helpers shared by AppStart and the tests that run the app under Robolectric. They start the HTTP
 * server on the app's port, build the launcher activity, drive the main looper until loading and
 * animations are done, and read texts or pixels back from views. The calls go in order:
 * startServer, create and load, then showPage, texts or screenshot. The caller stops the server.
 */
package nl.obbetix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import nl.obbetix.base.ContentHandler;
import nl.obbetix.host.MediaStoreProvider;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app in its host, Robolectric, against the stand-in server: the start and the tests
 * go through here.
 */
public final class Host {
	private Host() {
	}

	/**
	 * The stand-in server, at the port of the app's base_url, serving stubs/data.
	 */
	public static StubServer startServer() throws IOException {
		// base_url must name its port; without one, getPort returns -1.
		URL base = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url));
		// Files are served from stubs/data, relative to the working directory.
		return new StubServer(base.getPort(), new File("stubs/data"));
	}

	/**
	 * Starts the manifest's launcher activity; its units load in the background.
	 */
	public static ActivityController<? extends ObbeTix> create() throws Exception {
		MediaStoreProvider.install();
		// As in a new process, tasks left over from an earlier start do not hold up this one's.
		AsyncTask.setDefaultExecutor(ReflectionHelpers.callConstructor(Class.forName("android.os.AsyncTask$SerialExecutor").asSubclass(Executor.class)));
		Application app = RuntimeEnvironment.getApplication();
		// The launcher is looked up from the manifest, so the same code starts whichever activity
		// the build declares.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends ObbeTix> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(ObbeTix.class);
		// setup takes the activity through create, start and resume, so its units start loading
		// before this returns.
		return Robolectric.buildActivity(launcher, intent).setup();
	}

	/**
	 * Waits until the units are loaded, or the load has failed, and the splash has faded out.
	 */
	public static ObbeTix load(final ActivityController<? extends ObbeTix> controller) throws Exception {
		ObbeTix activity = controller.get();
		// Polls at most 200 times, 50 ms apart, about ten seconds. A selected page (index 0 or
		// more) or any dialog ends the wait, and a timeout returns without failing.
		for (int i = 0; i < 200 && activity.getMenuController().getSelectedIndex() < 0
				&& ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			// Main-looper work runs only when idled, so results posted by the loading threads are
			// handled here.
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
		return activity;
	}

	/**
	 * The names of the loaded units, in page order.
	 */
	public static List<String> pageNames(final ObbeTix activity) {
		List<String> names = new ArrayList<String>();
		for (Object unit : activity.getUnitDefinitions()) {
			// Each definition is cast to ContentHandler to read its name.
			names.add(((ContentHandler) unit).getName());
		}
		return names;
	}

	/**
	 * Selects the page of the unit with this name and lets it settle; its index.
	 */
	public static int showPage(final ObbeTix activity, final String name) {
		// An unknown name gives -1, which is passed on to selectPage.
		int index = pageNames(activity).indexOf(name);
		activity.getMenuController().selectPage(index);
		settle();
		return index;
	}

	/**
	 * Lets the running animations end, and background work (downloads) post its results.
	 */
	public static void settle() {
		// Twenty rounds move the looper clock 2 seconds in total while sleeping about 1 second of
		// real time.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				// The real sleep gives background threads time to post before the next idle.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// The interrupt flag is restored and the loop goes on.
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * The texts of the visible text views under view, in tree order.
	 */
	public static List<String> texts(final View view) {
		List<String> texts = new ArrayList<String>();
		// A GONE or INVISIBLE view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// A view is checked as a text view and also walked as a group. Texts are trimmed, and
		// empty ones are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Walks depth-first, parent before children: a layout holding "A" and then a group
				// holding "B" gives [A, B].
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	/**
	 * Draws the view into a PNG file (native graphics mode).
	 */
	public static void screenshot(final View view, final File file) throws IOException {
		// The view must be laid out; a width or height of 0 makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
