/*
 * Drives the photo, video and contact pages of the loaded app. open() shows a unit's page and
 * returns its definition, page() gives the screen the content flipper currently shows, and find()
 * searches that tree for a text so a test can click the row that holds it. Each test gets a
 * freshly started server and a newly created app from the setup, and the server is stopped after
 * the test. assertLoaded and the back and click helpers all act on the same app, so later
 * assertions see the screen that the earlier clicks left.
 */
package nl.obbetix.takeda.unit.units;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.google.android.maps.MapView;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import nl.obbetix.base.ContentHandler;
import nl.obbetix.cb.graphics.videoviewer.VideoViewerActivity;
import nl.obbetix.resources.ViewIds;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.xml.unit.ContactUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The graphics, videos and contacts pages of the stand-in application XML (units fotos, video
 * and contact), through the launcher activity against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUnitsTest {
	private StubServer server;
	private ObbeTix app;

	@Before
	public void startServer() throws Exception {
		// Started first so it is already running when the app is created and loaded on the next
		// line.
		server = Host.startServer();
		app = Host.load(Host.create());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Shows the page of the unit with this name; its definition.
	 */
	private ContentHandler open(final String name) {
		// The value Host.showPage returns is used to look the unit up in getUnitDefinitions. The
		// cast to ContentHandler holds for these units, and the contact test casts the result
		// further.
		return (ContentHandler) app.getUnitDefinitions().get(Host.showPage(app, name));
	}

	private View page() {
		// The visible child of the flipper is the page now shown. Call this again after any click
		// that changes screens rather than keeping an older view.
		return ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
	}

	private static View find(final View view, final String text) {
		// Depth first: a TextView whose whole text equals the argument is returned before its
		// children are looked at. The first match in child order wins, and null means no match
		// anywhere below.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return view;
		}
		// The loop condition also tests for ViewGroup, so views that are not groups never reach
		// the casts in the body.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Waits for the image download beside the row's text and checks that its bar went away.
	 */
	private static void assertLoaded(final View text) throws Exception {
		// Expects the text's parent to hold, as its first child, a frame whose first child is the
		// ImageView and which also contains the progress bar. Any other row layout makes these
		// casts throw ClassCastException.
		ViewGroup frame = (ViewGroup) ((ViewGroup) text.getParent()).getChildAt(0);
		ImageView image = (ImageView) frame.getChildAt(0);
		// Polls up to 100 times at 50 ms, about 5 seconds. The main looper is idled each round so
		// that results posted by the download reach the view; if the image never arrives, the
		// assert below fails.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(image.getDrawable());
		assertEquals(View.GONE, frame.findViewById(ViewIds.progressBar).getVisibility());
	}

	private boolean back() {
		// Sends only a key-up for back. The result is whether onKeyUp handled it, which the test
		// expects to be true at every level.
		return app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void graphicsShowsAlbumsThumbnailsAndAnImageFullScreenAndBack() throws Exception {
		open("fotos");
		assertEquals(Arrays.asList("Buiten", "Praktijk"), Host.texts(page()));

		// Clicking an album shows its own page, whose texts are the album title followed by its
		// images' captions.
		find(page(), "Praktijk").performClick();
		assertEquals(Arrays.asList("Praktijk", "De wachtkamer", "De balie"), Host.texts(page()));
		assertLoaded(find(page(), "De balie"));

		((View) find(page(), "De balie").getParent()).performClick();
		assertTrue(app.isFullscreen());
		View full = app.findViewById(R.id.fullscreenContainer);
		// The full-screen container shows the image again under the same caption, so the download
		// is awaited there too.
		assertLoaded(find(full, "De balie"));
		((ViewGroup) full).getChildAt(0).performClick();
		assertFalse(app.isFullscreen());

		((View) find(page(), "De wachtkamer").getParent()).performClick();
		// The first back closes the full-screen view that the click above opened; the second goes
		// from the album back to the album list.
		assertTrue(back());
		assertFalse(app.isFullscreen());
		assertTrue(back());
		assertEquals(Arrays.asList("Buiten", "Praktijk"), Host.texts(page()));
		// then back leaves the page, as on the other pages
		assertTrue(back());
		// Leaving the page is checked by the menu selection being back at index 0.
		assertEquals(0, app.getMenuController().getSelectedIndex());
	}

	@Test
	public void videosPlayInTheViewerThatClosesAtTheEndOrOnErrorAndYoutubeOpensItsAddress() throws Exception {
		open("video");
		assertEquals(Arrays.asList("Rondleiding door de praktijk", "Uitleg over de griepprik"), Host.texts(page()));

		find(page(), "Rondleiding door de praktijk").performClick();
		// The click does not play inside the page; it starts VideoViewerActivity with the address
		// in the videourl extra.
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(VideoViewerActivity.class.getName(), play.getComponent().getClassName());
		String url = play.getStringExtra("videourl");
		assertEquals("http://127.0.0.1:8089/demo-nl/videos/rondleiding.mp4", url);
		// Reading one byte shows that the address really answers.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(in.read() >= 0);
		}

		// Builds the viewer from the very intent the page started, taking it through setup to the
		// resumed state.
		VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, play).setup().get();
		VideoView video = (VideoView) viewer.findViewById(R.id.videoview);
		assertEquals(url, shadowOf(video).getVideoURIString());
		// Calling the completion listener by hand is the end of playback, after which the viewer
		// must be finishing.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(viewer.isFinishing());
		// A second viewer is built because the first one is already finishing.
		viewer = Robolectric.buildActivity(VideoViewerActivity.class, play).setup().get();
		// Returning true tells VideoView the error was handled, so VideoView shows no error dialog
		// of its own, and the viewer must also finish.
		assertTrue(shadowOf((VideoView) viewer.findViewById(R.id.videoview)).getOnErrorListener().onError(null, 1, 0));
		assertTrue(viewer.isFinishing());

		// This entry opens its watch address with ACTION_VIEW instead of starting the viewer.
		find(page(), "Uitleg over de griepprik").performClick();
		Intent youtube = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, youtube.getAction());
		assertEquals("https://www.youtube.com/watch?v=griepprik", youtube.getDataString());
	}

	@Test
	public void contactsShowTheirDetailsAndCallMailAndMapThem() throws Exception {
		// The contact page's definition is a ContactUnit, so it can be asked about comments.
		ContactUnit unit = (ContactUnit) open("contact");
		// the unit has no comment_allowed element
		assertFalse(unit.isCommentAllowed());
		// The texts in order: the introduction, then for each contact its name, address lines, an
		// optional note and the call and mail rows. Only the first contact has the map row.
		assertEquals(Arrays.asList("U kunt ons bellen, mailen of langskomen.", "Praktijk Centrum", "Dorpsstraat 1",
				"1234 AB Ergens", "Bellen: 010-1234567", "E-mail: centrum@praktijk.example", "Toon op de kaart",
				"Praktijk Noord", "Noordweg 20", "1235 CD Ergens", "Alleen op afspraak", "Bellen: 010-7654321",
				"E-mail: noord@praktijk.example"), Host.texts(page()));

		// Clicking a call row dials with ACTION_DIAL and a tel: URI holding the number after the
		// label.
		find(page(), "Bellen: 010-7654321").performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:010-7654321", call.getDataString());

		// Mail goes out as ACTION_SEND with the address alone in EXTRA_EMAIL, which takes an array
		// of addresses.
		find(page(), "E-mail: noord@praktijk.example").performClick();
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "noord@praktijk.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		View map = find(page(), "Toon op de kaart");
		map.performClick();
		MapView mapView = app.getMapView();
		// The map view is placed in the same parent as the map row rather than on a screen of its
		// own.
		assertSame(map.getParent(), mapView.getParent());
		// The centre is in microdegrees: 52370200 is 52.3702 degrees latitude and 4895200 is
		// 4.8952 degrees longitude.
		assertEquals(52370200, mapView.getMapCenter().getLatitudeE6());
		assertEquals(4895200, mapView.getMapCenter().getLongitudeE6());
		// asked again, the one map view moves rather than being added twice
		map.performClick();
		assertSame(map.getParent(), mapView.getParent());
		// None of the map clicks starts an activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
