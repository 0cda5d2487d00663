/*
 * Runs the home page with its deal view under Robolectric native graphics against a stub server,
 * checking the image shown, the countdown, claiming and sharing. Which image shows is told by the
 * colour of one pixel, and state is read from DealView's static fields. A claim goes to the card
 * page while CardHolder has a current instance, and otherwise through DealView's own detail and
 * form screens in its flipper. Results show up as alert dialogs, started intents and
 * SharedPreferences entries. Static state is reset in setup before the app loads, because earlier
 * tests in the same JVM would otherwise leave it set.
 */
package nl.obbetix.custom.deal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import nl.obbetix.base.AppConfig;
import nl.obbetix.custom.card.CardHolder;
import nl.obbetix.custom.card.model.CardModel;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The home page of the stand-in application: its home image (green) and the deal of the deal
 * service stand-in (orange, "lunchdeal-1", on from an hour ago for two days), claimed through the
 * card page or its own screens, and shared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeUnitTest {
	/**
	 * ARGB colours expected at pixel (4, 4) of the home image and of the deal image.
	 */
	private static final int HOME = 0xFF2E8B57;
	private static final int DEAL = 0xFFE07B00;

	private StubServer server;
	private ObbeTix app;
	/**
	 * The home page's index, used to return to it from the card page.
	 */
	private int page;

	/**
	 * Setup finishes only when the deal image is showing, so every test starts with the deal
	 * loaded and running.
	 */
	@Before
	public void showHomePage() throws Exception {
		server = Host.startServer();
		ShadowAlertDialog.reset();
		// a fresh process: the statics are set up again
		setStatic(TwitterShare.class, "instance", null);
		// A new CardModel so that no card code from an earlier test counts as registered.
		DealView.cardModel = new CardModel();
		app = Host.load(Host.create());
		page = Host.showPage(app, "home");
		waitFor(() -> colour() == DEAL);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * Sets a private static field through reflection; passing null clears it.
	 */
	private static void setStatic(final Class<?> owner, final String name, final Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Unlike the booking test's helper it neither settles the host nor sleeps when the condition
	 * already holds; it allows 200 rounds of 30 ms, about six seconds.
	 */
	private static void waitFor(final Callable<Boolean> done) throws Exception {
		boolean ok = done.call();
		for (int i = 0; i < 200 && !ok; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.call();
		}
		assertTrue(ok);
	}

	/**
	 * Gives 0 while no drawable is set, which matches neither colour, so the waits keep polling.
	 */
	private static int colour() {
		BitmapDrawable image = (BitmapDrawable) DealView.imageView.getDrawable();
		return image == null ? 0 : image.getBitmap().getPixel(4, 4);
	}

	private static int controls() {
		return DealView.screenFlipper.findViewById(ViewIds.controlsLayout).getVisibility();
	}

	/**
	 * The reset after reading means the next call waits for a new dialog rather than returning
	 * this one again.
	 */
	private static String dialogMessage() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		ShadowAlertDialog.reset();
		return message;
	}

	private static void fill(final View root, final int id, final String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	@Test
	public void theDealOnShowsItsImageAndCountdownAndTheHomeImageComesBackAtItsEnd() throws Exception {
		assertEquals(View.VISIBLE, controls());
		TextView countdown = (TextView) DealView.screenFlipper.findViewById(ViewIds.countdownText);
		// The pattern accepts any seconds and minutes 50 to 59, so a little time passing before
		// the check still matches.
		assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("1d 23:5\\d:\\d\\d"));

		// Dates are epoch seconds as strings. An end one second away makes the deal run out, and
		// refreshCountdown picks up the change; the home image then returns and the controls hide.
		DealView.getCurrentDeal().setEndDate(String.valueOf(System.currentTimeMillis() / 1000 + 1));
		DealView.refreshCountdown();
		waitFor(() -> colour() == HOME && controls() == View.GONE);
	}

	@Test
	public void aDealNotYetBegunShowsTheHomeImage() throws Exception {
		// A start one minute ahead means the deal has not begun.
		DealView.getCurrentDeal().setStartDate(String.valueOf(System.currentTimeMillis() / 1000 + 60));
		DealView.refreshCountdown();
		waitFor(() -> colour() == HOME && controls() == View.GONE);
	}

	@Test
	public void withTheCardPageAClaimShowsItsFormWithoutACardAndTheCardWithOne() throws Exception {
		// With the card page present, the action button switches the menu to the card module.
		// Flipper child 0 is its form, shown while no card is registered.
		DealView.screenFlipper.findViewById(ViewIds.actionButton).performClick();
		Host.settle();
		CardHolder card = CardHolder.getCurrent();
		ViewFlipper cardFlipper = (ViewFlipper) card.findViewById(ViewIds.cardFlipper);
		assertEquals(CardHolder.getModuleId(), app.getMenuController().getSelectedIndex());
		assertEquals(0, cardFlipper.getDisplayedChild());
		// Entering a code and confirming registers the card, after which the card flipper moves on
		// to child 1.
		fill(card, ViewIds.codeField, "10000001");
		card.findViewById(ViewIds.formConfirmButton).performClick();
		waitFor(() -> cardFlipper.getDisplayedChild() == 1);

		// Back on the home page, a second claim opens the card page already on the card.
		app.getMenuController().selectPage(page);
		Host.settle();
		DealView.screenFlipper.findViewById(ViewIds.actionButton).performClick();
		Host.settle();
		assertEquals(CardHolder.getModuleId(), app.getMenuController().getSelectedIndex());
		assertEquals(1, cardFlipper.getDisplayedChild());
	}

	@Test
	public void withoutTheCardPageAClaimShowsTheDetailsAndFormAndRecordsTheUseOnce() throws Exception {
		// With no current CardHolder, the action button shows DealView's own screens: child 1 the
		// details, child 2 the form.
		setStatic(CardHolder.class, "current", null);
		View action = DealView.screenFlipper.findViewById(ViewIds.actionButton);
		action.performClick();
		assertEquals(1, DealView.screenFlipper.getDisplayedChild());
		View details = DealView.screenFlipper.getChildAt(1);
		assertEquals(Arrays.asList("De deal", "Lunch voor twee: € 25", "-20%", "Geldig op werkdagen, niet met andere acties.",
				"Soep, broodjes en koffie voor twee personen.", "Meer informatie", "Terug", "Verder"), Host.texts(details));
		details.findViewById(ViewIds.dealLink).performClick();
		// The link starts an activity whose data is the deal's web address.
		assertEquals("https://www.example.com/lunchdeal", shadowOf(app).getNextStartedActivity().getDataString());
		details.findViewById(ViewIds.backButton).performClick();
		assertEquals(0, DealView.screenFlipper.getDisplayedChild());
		action.performClick();

		details.findViewById(ViewIds.continueButton).performClick();
		assertEquals(2, DealView.screenFlipper.getDisplayedChild());
		View form = DealView.screenFlipper.getChildAt(2);
		// a contact field and the card code exclude each other
		fill(form, ViewIds.firstNameField, "Klaas");
		assertFalse(form.findViewById(ViewIds.codeField).isEnabled());
		fill(form, ViewIds.firstNameField, "");
		fill(form, ViewIds.codeField, "1");
		assertFalse(form.findViewById(ViewIds.emailField).isEnabled());
		fill(form, ViewIds.codeField, "");
		form.findViewById(ViewIds.formBackButton).performClick();
		assertEquals(1, DealView.screenFlipper.getDisplayedChild());
		details.findViewById(ViewIds.continueButton).performClick();
		assertEquals(2, DealView.screenFlipper.getDisplayedChild());
		// An empty form fails on the first name; the later address fails for lacking a dot after
		// the "@".
		form.findViewById(ViewIds.formConfirmButton).performClick();
		assertEquals(AppConfig.firstNameMissingMessage, dialogMessage());
		fill(form, ViewIds.firstNameField, "Klaas");
		fill(form, ViewIds.phoneField, "0611111111");
		fill(form, ViewIds.emailField, "klaas@voorbeeld");
		form.findViewById(ViewIds.formConfirmButton).performClick();
		assertEquals(AppConfig.invalidEmailMessage, dialogMessage());
		fill(form, ViewIds.emailField, "klaas@voorbeeld.example");
		form.findViewById(ViewIds.formConfirmButton).performClick();

		// registered, then the use is recorded: back on the card, the deal marked used
		waitFor(() -> app.getSharedPreferences("card_unit", 0).getBoolean("lunchdeal-1", false));
		assertEquals(0, DealView.screenFlipper.getDisplayedChild());
		// The stored card model now holds a card code.
		assertTrue(app.getSharedPreferences("validCardModel", 0).getString("validCardModel", "").contains("cardCode"));
		action.performClick();
		assertEquals(AppConfig.dealUsedMessage, dialogMessage());

		// the service itself refuses a second use of the card
		app.getSharedPreferences("card_unit", 0).edit().clear().commit();
		action.performClick();
		details.findViewById(ViewIds.continueButton).performClick();
		AlertDialog refused = waitForDialog();
		assertEquals("U heeft deze deal al gebruikt.", shadowOf(refused).getMessage().toString());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, DealView.screenFlipper.getDisplayedChild());
	}

	private static AlertDialog waitForDialog() throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theDealIsSharedOnFacebookTwitterAndByMailWithItsImage() throws Exception {
		// External storage is marked mounted so the share image can be written to a file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String price = "Lunch voor twee: € 25 Korting: -20%";
		// Share options by index: 0 Facebook, 1 Twitter, 2 mail; null means the started class is
		// not checked.
		List<Class<?>> screens = Arrays.asList(FacebookShareActivity.class, PrepareRequestTokenActivity.class, null);
		for (int option = 0; option < 3; option++) {
			DealView.screenFlipper.findViewById(ViewIds.shareButton).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
			Intent started = shadowOf(app).getNextStartedActivity();
			if (screens.get(option) != null) {
				assertEquals(screens.get(option).getName(), started.getComponent().getClassName());
			}
			if (option == 0) {
				assertEquals(price, started.getStringExtra("name"));
				assertTrue(started.getStringExtra("caption").startsWith("Geldig tot "));
				assertEquals(DealView.baseUrl + "deals/images/lunch.png", started.getStringExtra("picture"));
			} else if (option == 1) {
				assertEquals(price, started.getStringExtra("tweet_msg"));
			} else {
				// The mail option starts a chooser whose EXTRA_INTENT holds the ACTION_SEND
				// intent.
				Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertEquals(Intent.ACTION_SEND, mail.getAction());
				assertEquals("Voorbeeld-app: deal van de Dag: Lunch voor twee: € 25 -20%", mail.getStringExtra(Intent.EXTRA_SUBJECT));
				assertEquals(Uri.fromFile(new File(DealView.sharePath)), mail.getParcelableExtra(Intent.EXTRA_STREAM));
			}
		}
		// the image shared on Twitter is the deal's, kept as a file
		assertEquals(DEAL, android.graphics.BitmapFactory.decodeFile(DealView.sharePath).getPixel(4, 4));

		// a deal without a period is shared all the same
		DealView.getCurrentDeal().setPeriod("");
		DealView.screenFlipper.findViewById(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// With an empty period, the subject keeps its text around an empty gap.
		assertEquals("Voorbeeld-app: deal van de : Lunch voor twee: € 25 -20%", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		DealView.screenFlipper.findViewById(ViewIds.shareButton).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(FacebookShareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
