/*
 * Checks TwitterShare from the share call down to the server's user timeline. A postImage with no
 * stored token starts PrepareRequestTokenActivity, and authorise() follows that flow through the
 * browser intent and the callback until oauth_token is saved in the default preferences. Each test
 * clears the static singleton by reflection before the app is created, writes a 1234-byte image,
 * and uses waitFor to poll, because posts and token storage complete some time after the call.
 */
package nl.obbetix.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.obbetix.base.ImageStorage;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Twitter sharing through the TwitterShare that ObbeTix sets up, called as the deal calls it,
 * against the Twitter stand-in of the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterShareTest {
	private StubServer server;
	private ObbeTix app;
	private File image;

	@Before
	public void launch() throws Exception {
		server = Host.startServer();
		// a fresh process: the singleton is set up again by the new ObbeTix
		Field instance = TwitterShare.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Setting the static field to null makes the new ObbeTix build its own TwitterShare.
		// Without it, the instance from an earlier test would remain, since the field is static.
		instance.set(null, null);
		app = Host.load(Host.create());
		image = new File(app.getCacheDir(), "deal.png");
		try (OutputStream out = new FileOutputStream(image)) {
			// 1234 zero bytes; the tests match this length against the timeline's media_size.
			out.write(new byte[1234]);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void waitFor(final Callable<Boolean> done) throws Exception {
		boolean ok = done.call();
		// Checks once, then up to 200 more times at 50 ms, about 10 seconds, idling the main
		// looper between checks so posted callbacks run.
		for (int i = 0; i < 200 && !ok; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.call();
		}
		assertTrue(ok);
	}

	private static String get(final String url, final String token) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Sends the token in an OAuth Authorization header. The timeline passes the stored
		// oauth_token, and authorise() passes an empty one to fetch the page.
		connection.setRequestProperty("Authorization", "OAuth oauth_token=\"" + token + "\"");
		return new String(connection.getInputStream().readAllBytes(), "UTF-8");
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	/** The statuses posted, newest first, as the stand-in keeps them. */
	private String timeline() throws Exception {
		// Before authorisation the stored token is missing, so an empty one is sent.
		return get("http://127.0.0.1:8089/twitter/1.1/statuses/user_timeline.json", prefs().getString("oauth_token", ""));
	}

	/** Runs the authorisation that a share without tokens starts, as the user approves it. */
	private void authorise() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(application).getNextStartedActivity();
		// postImage must have started PrepareRequestTokenActivity. getNextStartedActivity takes
		// that start off the queue, so later checks see only newer starts.
		assertEquals(PrepareRequestTokenActivity.class.getName(), started.getComponent().getClassName());
		ActivityController<PrepareRequestTokenActivity> auth = Robolectric.buildActivity(PrepareRequestTokenActivity.class, started).setup();
		Intent[] browser = new Intent[1];
		// Waits for the activity to open the authorisation page with ACTION_VIEW. The one-element
		// array lets the lambda hand the intent out.
		waitFor(() -> (browser[0] = shadowOf(application).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		// The first href on the fetched page is the link followed on approval.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(browser[0].getDataString(), ""));
		assertTrue(link.find());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1)));
		// That link must resolve to PrepareRequestTokenActivity through its intent filter, or
		// following it would not lead back into the app.
		assertEquals(PrepareRequestTokenActivity.class.getName(),
				application.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// Delivers the link as a new intent to the running activity, which must then finish. The
		// tokens are stored afterwards, which is why the wait follows.
		auth.newIntent(callback);
		assertTrue(auth.get().isFinishing());
		waitFor(() -> prefs().contains("oauth_token"));
	}

	@Test
	public void shareWithoutTokensAuthorisesStoresTokensAndPostsTweetWithPicture() throws Exception {
		assertNull(prefs().getString("oauth_token", null));
		TwitterShare.getInstance().postImage(image, "Pizza 9,95 -20%");
		authorise();
		waitFor(() -> timeline().contains("Pizza"));
		assertTrue(prefs().getString("oauth_token_secret", "").length() > 0);
		// The timeline also serves as the failure message. The single status has id 1 and exactly
		// the text given, comma and percent sign included.
		assertTrue(timeline(), timeline().startsWith("[{\"id\":1,\"text\":\"Pizza 9,95 -20%\""));
		// media_size equals the image file's 1234 bytes.
		assertTrue(timeline().endsWith("\"media_size\":1234}]"));
	}

	@Test
	public void shareAgainPostsAtOnceWithCallersTextOrAppsTweetFormat() throws Exception {
		TwitterShare.getInstance().postImage(image, "Eerste");
		authorise();
		waitFor(() -> timeline().contains("Eerste"));

		TwitterShare.getInstance().postImage(image, "Tweede deal");
		waitFor(() -> timeline().contains("Tweede deal"));
		// shareDefault takes no caller text or image: it posts the app's own tweet text with the
		// app icon.
		TwitterShare.getInstance().shareDefault();
		waitFor(() -> timeline().contains("Bekijk de Voorbeeld-app: http://app-cms.example/proxy.php?img="));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// the default share carries the app icon, cached as a file
		long icon = new File(ImageStorage.getCachedFilePath(app, "obbetix", R.drawable.base_icon)).length();
		// id 3 puts the default share third and newest, and its media_size is the length of the
		// cached icon file.
		assertTrue(timeline(), timeline().startsWith("[{\"id\":3,") && timeline().contains("\"media_size\":" + icon + "}"));
	}

	@Test
	public void serviceErrorReachesToast() throws Exception {
		TwitterShare.getInstance().postImage(image, "Dubbel");
		authorise();
		waitFor(() -> timeline().contains("Dubbel"));
		// The same text posted twice is refused by the server; its error message must reach a
		// toast.
		TwitterShare.getInstance().postImage(image, "Dubbel");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Status is a duplicate."));
	}
}
