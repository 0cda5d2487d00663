/*
 * Robolectric tests of the card page and its photo flow, run against a local HTTP server started
 * before each test and stopped after it. Each test builds a new app through showCardPage. It
 * drives the form, the card flipper and the camera screen by view ids, and waits on the main
 * looper with waitFor. The nested shadows chosen in @Config replace camera and decoding behaviour
 * per test. Dialogs are read through ShadowAlertDialog, which is reset so each check sees only its
 * own dialog.
 */
package nl.obbetix.custom.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.concurrent.Callable;

import nl.obbetix.base.AppConfig;
import nl.obbetix.custom.cameraoverlay.CameraScreenActivity;
import nl.obbetix.custom.cameraoverlay.CatSaveImage;
import nl.obbetix.facebook.graphapi.FacebookShareActivity;
import nl.obbetix.res.ViewIds;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.twitter.PrepareRequestTokenActivity;
import nl.obbetix.twitter.TwitterShare;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The card page of the stand-in application, against the card service stand-in (cards 10000001
 * Jan Jansen and 10000002, blocked), and its photo through the camera screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CardUnitTest {
	private StubServer server;
	private ActivityController<? extends ObbeTix> controller;
	private ObbeTix app;
	/**
	 * The CardHolder of the page shown, taken after showPage; the tests find views through it.
	 */
	private CardHolder card;

	/** The camera of the test device: its picture is a small grey JPEG. */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Builds a 64 by 48 bitmap in Color.GRAY, compresses it at quality 90 and hands the bytes
		 * to the JPEG callback only; shutter and raw are never called.
		 */
		@Implementation
		protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
				final Camera.PictureCallback jpeg) {
			Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GRAY);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	/** A camera that another app holds. */
	@Implements(Camera.class)
	public static class BusyCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			// Camera.open throws RuntimeException when it cannot connect, so the screen's failure
			// path runs on the first open.
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	/** A camera that another app takes while the screen switches cameras. */
	@Implements(Camera.class)
	public static class TakenCamera extends ShadowCamera {
		/**
		 * Static, so it keeps its count across tests; the test that uses it sets it to 0 first.
		 */
		static int opened;

		@Implementation
		protected static Camera open() {
			// The first open returns a camera and every later one throws, so switching cameras
			// fails after the screen has started.
			if (opened++ > 0) {
				throw new RuntimeException("Fail to connect to camera service");
			}
			return ShadowCamera.open();
		}
	}

	/** A back camera whose photo is turned a quarter: a JPEG of EXIF orientation 6 alone. */
	@Implements(Camera.class)
	public static class TurnedCamera extends ShadowCamera {
		@Implementation
		protected void takePicture(final Camera.ShutterCallback shutter, final Camera.PictureCallback raw,
				final Camera.PictureCallback jpeg) {
			// Fixed bytes, passed to the JPEG callback only.
			jpeg.onPictureTaken(HexFormat.of().parseHex("ffd8ffe10022457869660000" + "4d4d002a00000008"
					+ "0001" + "011200030000000100060000" + "00000000" + "ffd9"), null);
		}
	}

	/** A device without the memory to decode a photo. */
	@Implements(BitmapFactory.class)
	public static class ShortOfMemory extends ShadowBitmapFactory {
		@Implementation
		protected static Bitmap decodeStream(final InputStream in, final Rect padding, final BitmapFactory.Options options) {
			// OutOfMemoryError is an Error, not an Exception, so only a handler for Error or
			// Throwable reaches the screen's error path.
			throw new OutOfMemoryError();
		}
	}

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
		// Clears the latest dialog so that dialogMessage waits for one raised by the current test.
		ShadowAlertDialog.reset();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void showCardPage() throws Exception {
		// a fresh process: the Twitter singleton is set up again by the new ObbeTix
		Field twitter = TwitterShare.class.getDeclaredField("instance");
		twitter.setAccessible(true);
		twitter.set(null, null);
		controller = Host.create();
		app = Host.load(controller);
		// showPage selects by unit name and settles, so card is the page just shown.
		int page = Host.showPage(app, "card");
		card = CardHolder.getCurrent();
		// The card page's module id must equal its page index.
		assertEquals(page, CardHolder.getModuleId());
	}

	private static void waitFor(final Callable<Boolean> done) throws Exception {
		// Checked once before waiting, so a condition that is already true costs no delay.
		boolean ok = done.call();
		// At most 200 rounds of a 30 ms sleep plus a looper idle, about six seconds, before the
		// assertion fails.
		for (int i = 0; i < 200 && !ok; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.call();
		}
		assertTrue(ok);
	}

	private int screen() {
		// Child 0 is the form and child 1 the card, as the assertions below rely on.
		return ((ViewFlipper) card.findViewById(ViewIds.cardFlipper)).getDisplayedChild();
	}

	/** Fills the form (first name, last name, phone, e-mail, code) and confirms it. */
	private void confirm(final String... fields) {
		// fields must hold at least five values, in this order; an empty string clears a field.
		int[] ids = { ViewIds.firstNameField, ViewIds.lastNameField, ViewIds.phoneField, ViewIds.emailField, ViewIds.codeField };
		for (int i = 0; i < ids.length; i++) {
			((TextView) card.findViewById(ids[i])).setText(fields[i]);
		}
		card.findViewById(ViewIds.formConfirmButton).performClick();
		// Idling runs the work the click posted to the main thread, such as showing a validation
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The reset keeps the next call from returning this dialog again.
		ShadowAlertDialog.reset();
		return message;
	}

	@Test
	public void withoutACardTheFormChecksItsFieldsThenRegistersAndKeepsTheCard() throws Exception {
		showCardPage();
		assertEquals(0, screen());
		// The first name is checked first, so it is reported even though the other fields are
		// filled.
		confirm("", "Klaas", "0611111111", "klaas@voorbeeld.example", "");
		assertEquals(AppConfig.firstNameMissingMessage, dialogMessage());
		// A phone number of spaces counts as missing.
		confirm("Klaas", "Vaak", "  ", "klaas@voorbeeld.example", "");
		assertEquals(AppConfig.phoneMissingMessage, dialogMessage());
		// An address without a dot after the @ is refused.
		confirm("Klaas", "Vaak", "0611111111", "klaas@voorbeeld", "");
		assertEquals(AppConfig.invalidEmailMessage, dialogMessage());

		confirm("Klaas", "Vaak", "0611111111", "klaas@voorbeeld.example", "");
		// Registration goes to the server, and waitFor covers the round trip.
		waitFor(() -> screen() == 1);
		// The server assigns the code 10000003 to the new card.
		assertEquals(Arrays.asList("Klantenkaart", "Klaas Vaak", "10000003", "Maak een foto"), Host.texts(card));
		// The card is kept as JSON, under the key validCardModel, in preferences of the same name.
		assertTrue(app.getSharedPreferences("validCardModel", 0).getString("validCardModel", "").contains("\"cardCode\":\"10000003\""));
		assertEquals("10000003", CardHolder.getCardModel().getCardCode());
	}

	@Test
	public void aKnownCodeShowsItsCardABlockedOrUnknownOneTheServicesMessage() throws Exception {
		showCardPage();
		// With a code filled in, the other fields may stay empty, because the code is looked up
		// instead of registered.
		confirm("", "", "", "", "10000002");
		// The service's own messages become the dialog text.
		assertEquals("Deze kaart is geblokkeerd.", dialogMessage());
		confirm("", "", "", "", "12345");
		assertEquals("De kaart met code 12345 is onbekend.", dialogMessage());
		// After failed lookups the form stays on screen.
		assertEquals(0, screen());
		confirm("", "", "", "", "10000001");
		waitFor(() -> screen() == 1);
		assertEquals(Arrays.asList("Klantenkaart", "Jan Jansen", "10000001", "Maak een foto"), Host.texts(card));

		// With the server gone the lookup fails, and the general load error shows.
		server.stop();
		confirm("", "", "", "", "10000001");
		assertEquals(AppConfig.loadErrorMessage, dialogMessage());
	}

	@Test
	public void aKeptCardShowsOnTheNextStart() throws Exception {
		showCardPage();
		confirm("", "", "", "", "10000001");
		waitFor(() -> screen() == 1);
		// The activity is destroyed while its preferences remain, and showCardPage then builds a
		// new app as on a new start.
		controller.pause().stop().destroy();
		showCardPage();
		// The kept card shows without the code being entered again.
		assertEquals(Arrays.asList("Klantenkaart", "Jan Jansen", "10000001", "Maak een foto"), Host.texts(card));
	}

	/** Opens the camera screen from the card's photo button, with its surface made. */
	private CameraScreenActivity openCamera() throws Exception {
		showCardPage();
		card.findViewById(ViewIds.photoButton).performClick();
		// The photo button must start the camera screen for a result, with request code 2.
		ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(CameraScreenActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(2, started.requestCode);
		// Robolectric does not launch started activities, so the camera screen is built here from
		// the recorded intent.
		CameraScreenActivity camera = Robolectric.buildActivity(CameraScreenActivity.class, started.intent).setup().get();
		SurfaceView surface = (SurfaceView) camera.findViewById(ViewIds.cameraSurface);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Robolectric makes no real surface, so the surface callbacks are called by hand with a
		// 320 by 480 size.
		camera.surfaceCreated(holder);
		holder.emitSurfaceChanged(0, 320, 480);
		return camera;
	}

	@Test
	@Config(shadows = JpegCamera.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoIsFramedSavedShownOnTheCardAndCanBeKeptAndShared() throws Exception {
		CameraScreenActivity camera = openCamera();
		camera.findViewById(ViewIds.captureButton).performClick();
		// Capturing finishes the screen at once, with RESULT_OK and the saved file's path under
		// "path".
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		Intent result = shadowOf(camera).getResultIntent();
		File photo = new File(result.getStringExtra("path"));
		Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
		// stretched to the display, the bottom bar across its foot, the grey photo above it
		assertEquals(camera.getWindowManager().getDefaultDisplay().getWidth(), saved.getWidth());
		// Mid-width, three pixels above the foot, a red channel below 70 marks the dark bar.
		assertTrue(Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 3)) < 70);
		// A third of the way down, a red channel within 16 of 0x88 (the red value of Color.GRAY)
		// shows the photo.
		assertTrue(Math.abs(Color.red(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 3)) - 0x88) < 16);

		// Handing the camera's result to the app puts the photo on the card and opens CatSaveImage
		// to keep or share it.
		shadowOf(app).receiveResult(new Intent(app, CameraScreenActivity.class), Activity.RESULT_OK, result);
		assertNotNull(((ImageView) card.findViewById(ViewIds.cardPhoto)).getDrawable());
		Intent review = shadowOf(app).getNextStartedActivity();
		assertEquals(CatSaveImage.class.getName(), review.getComponent().getClassName());

		CatSaveImage save = Robolectric.buildActivity(CatSaveImage.class, review).setup().get();
		// Sharing stays off until the photo is kept.
		assertFalse(save.findViewById(ViewIds.shareButton).isEnabled());
		save.findViewById(ViewIds.keepButton).performClick();
		save.findViewById(ViewIds.shareButton).performClick();
		android.app.AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("Facebook", "Twitter", "E-mail"), Arrays.asList(
				options.getListView().getAdapter().getItem(0).toString(), options.getListView().getAdapter().getItem(1).toString(),
				options.getListView().getAdapter().getItem(2).toString()));
		// Item 2, E-mail, starts a chooser wrapping an ACTION_SEND intent whose stream is the
		// saved file.
		shadowOf(options).clickOnItem(2);
		Intent chooser = shadowOf(save).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(Uri.fromFile(photo), mail.getParcelableExtra(Intent.EXTRA_STREAM));
		// Twitter, not yet authorised: the authorisation starts, with the photo's tweet pending
		save.findViewById(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent authorise = shadowOf(save).getNextStartedActivity();
		assertEquals(PrepareRequestTokenActivity.class.getName(), authorise.getComponent().getClassName());
		assertEquals("Gedeeld via Voorbeeld-app", authorise.getStringExtra("tweet_msg"));
		// Facebook: its share screen, with the share text
		save.findViewById(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent facebook = shadowOf(save).getNextStartedActivity();
		assertEquals(FacebookShareActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals("Gedeeld via Voorbeeld-app", facebook.getStringExtra("name"));

		// Discarding deletes the file and closes the screen.
		save.findViewById(ViewIds.discardButton).performClick();
		assertFalse(photo.exists());
		assertTrue(save.isFinishing());
	}

	@Test
	@Config(shadows = BusyCamera.class)
	public void aCameraThatCannotOpenShowsItsMessage() throws Exception {
		CameraScreenActivity camera = openCamera();
		assertTrue(camera.isFinishing());
		// Result code 20 is the screen's error result; the card page turns it into the camera
		// error dialog.
		assertEquals(20, shadowOf(camera).getResultCode());
		shadowOf(app).receiveResult(new Intent(app, CameraScreenActivity.class), 20, null);
		assertEquals(AppConfig.cameraErrorMessage, dialogMessage());
	}

	@Test
	@Config(shadows = TakenCamera.class)
	public void aCameraLostOnSwitchingClosesTheScreenWithItsError() throws Exception {
		TakenCamera.opened = 0;
		CameraScreenActivity camera = openCamera();
		camera.findViewById(ViewIds.switchCameraButton).performClick();
		assertTrue(camera.isFinishing());
		assertEquals(20, shadowOf(camera).getResultCode());
		// surfaceDestroyed after the camera was lost must not throw, since any exception fails the
		// test.
		camera.surfaceDestroyed(shadowOf((SurfaceView) camera.findViewById(ViewIds.cameraSurface)).getFakeSurfaceHolder());
	}

	@Test
	@Config(shadows = JpegCamera.class)
	public void aPhotoThatCannotBeWrittenClosesTheScreenWithItsError() throws Exception {
		// storage refuses the photo's file: a folder holds its name
		new File(Environment.getExternalStorageDirectory(), "temp/IMG_123.jpg").mkdirs();
		CameraScreenActivity camera = openCamera();
		camera.findViewById(ViewIds.captureButton).performClick();
		assertTrue(camera.isFinishing());
		// The failed write makes the screen return 20 instead of a path.
		assertEquals(20, shadowOf(camera).getResultCode());
	}

	@Test
	@Config(shadows = { TurnedCamera.class, ShortOfMemory.class })
	public void aTurnedPhotoWithoutTheMemoryToDecodeItClosesTheScreenWithItsError() throws Exception {
		CameraScreenActivity camera = openCamera();
		camera.findViewById(ViewIds.captureButton).performClick();
		assertTrue(camera.isFinishing());
		// Decoding runs out of memory, and the screen reports it with the same error result, 20.
		assertEquals(20, shadowOf(camera).getResultCode());
	}
}
