/*
 * Tests the launcher activity's shell: splash and menu building, page turning by menu tap, arrows
 * and swipe, back-key handling, a content page's look, the load error dialog, the timed reload and
 * the pending notification. Setup only starts the server and each test calls launch itself, so a
 * test can stop the server before launching. The controller is kept so tests can drive pause,
 * resume, stop and destroy. tap sends a down, move and up sequence with given coordinates, letting
 * a test tell a tap from a drag or a swipe.
 */
package nl.obbetix.takeda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.NavigationHelper;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The shell's jobs, through the launcher activity against the stand-in server, whose application
 * XML begins with the content units welkom, over and tips.
 */
@RunWith(RobolectricTestRunner.class)
public class ObbeTixTest {
	private StubServer server;
	/**
	 * Kept beside the activity so lifecycle steps can be driven on the same instance.
	 */
	private ActivityController<? extends ObbeTix> controller;
	private ObbeTix app;

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void launch() throws Exception {
		controller = Host.create();
		app = Host.load(controller);
	}

	private int shownPage() {
		return ((ViewFlipper) app.findViewById(R.id.contentholder)).getDisplayedChild();
	}

	/**
	 * Down at (fromX, 10), a move at the midpoint, up at (toX, toY), 10 ms apart; with fromX equal
	 * to toX and toY at 10 it is a tap in place, while 5 to 40 drags 35 pixels sideways.
	 */
	private static void tap(final View view, final float fromX, final float toX, final float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (10 + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void splashFadesToMenuOfEveryUnitWithItsIconAndFirstPage() throws Exception {
		launch();

		assertEquals(View.GONE, app.findViewById(R.id.splash).getVisibility());
		assertFalse(app.isFullscreen());
		LinearLayout menu = (LinearLayout) app.findViewById(R.id.menu_linearLayout);
		int units = app.getUnitDefinitions().size();
		// an icon a unit with a separator between each two
		assertEquals(2 * units - 1, menu.getChildCount());
		for (int i = 0; i < units; i++) {
			ImageView icon = (ImageView) menu.getChildAt(2 * i);
			// Each icon's id is its unit index, which is why findViewById(2) below finds the third
			// unit's icon.
			assertEquals(i, icon.getId());
			assertNotNull(icon.getDrawable());
		}
		assertTrue(menu.getChildAt(0).isSelected());
		assertEquals(units, ((ViewFlipper) app.findViewById(R.id.contentholder)).getChildCount());
		assertEquals(0, shownPage());
		// On the first page only the right arrow is shown.
		assertEquals(View.INVISIBLE, app.findViewById(R.id.arrow_left).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(R.id.arrow_right).getVisibility());
	}

	@Test
	public void menuTapShowsItsPageButADragDoesNot() throws Exception {
		launch();
		View tips = app.findViewById(2);
		// A 35-pixel sideways drag on the icon is not taken as a tap, so the page stays at 0.
		tap(tips, 5, 40, 10);
		assertEquals(0, shownPage());

		tap(tips, 5, 5, 10);
		assertEquals(2, shownPage());
		assertTrue(tips.isSelected());
		assertFalse(app.findViewById(0).isSelected());
		assertEquals(View.VISIBLE, app.findViewById(R.id.arrow_left).getVisibility());
		// a unit turns the page through the same path
		NavigationHelper.navigateTo(1);
		assertEquals(1, shownPage());
	}

	@Test
	public void arrowsTurnThePageAndHideAtTheEnds() throws Exception {
		launch();
		View left = app.findViewById(R.id.arrow_left);
		View right = app.findViewById(R.id.arrow_right);
		tap(right, 5, 5, 10);
		assertEquals(1, shownPage());
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		int last = app.getUnitDefinitions().size() - 1;
		// The first tap already reached page 1, so last - 1 more taps reach the last page.
		for (int i = 1; i < last; i++) {
			tap(right, 5, 5, 10);
		}
		assertEquals(last, shownPage());
		assertEquals(View.INVISIBLE, right.getVisibility());
		// last taps back from the last page end on page 0, where the left arrow hides.
		for (int i = 0; i < last; i++) {
			tap(left, 5, 5, 10);
		}
		assertEquals(View.INVISIBLE, left.getVisibility());
	}

	@Test
	public void swipeTurnsThePageUnlessItDriftsOrTurnsBack() throws Exception {
		launch();
		View content = app.findViewById(R.id.contentholder);
		// A 100-pixel right-to-left move with no vertical drift turns to the next page.
		tap(content, 200, 100, 10);
		assertEquals(1, shownPage());
		// too far down for the distance across
		tap(content, 200, 100, 80);
		assertEquals(1, shownPage());
		// a swipe that turns back is cancelled
		long t = SystemClock.uptimeMillis();
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
		// The move reaches 100, comes back to 150 and releases at 120, so the direction reversed
		// before release and the page stays.
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 10, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 150, 10, 0));
		content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 120, 10, 0));
		assertEquals(1, shownPage());
		// Left to right turns back to the previous page.
		tap(content, 100, 200, 10);
		assertEquals(0, shownPage());
	}

	@Test
	public void aClearedMenuTakesNewItemsInPlaceOfTheOld() throws Exception {
		launch();
		MenuController menu = app.getMenuController();
		// After clearing, one added item leaves exactly one child with no separator, and its id is
		// the index given.
		menu.clearMenu();
		menu.addMenuItem("tips", 0);
		LinearLayout bar = (LinearLayout) app.findViewById(R.id.menu_linearLayout);
		assertEquals(1, bar.getChildCount());
		assertEquals(menu.menuItems.get(0), bar.findViewById(0));
	}

	@Test
	public void backKeyReturnsToTheFirstPage() throws Exception {
		launch();
		app.getMenuController().selectPage(2);
		// true means the activity consumed the key and went from page 2 to page 0.
		assertTrue(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertEquals(0, shownPage());
		// on the first page back is left to the default handling
		assertFalse(app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void contentPageShowsItsHtmlOnItsBackgroundColour() throws Exception {
		launch();
		app.getMenuController().selectPage(1);
		View page = ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
		assertEquals("[Over ons\n\nWij zijn elke werkdag open van 8.00 tot 17.00 uur.]", Host.texts(page).toString());
		// The scroll view is the first child of the page's first child; its background is the
		// unit's colour.
		ScrollView scroll = (ScrollView) ((ViewGroup) ((ViewGroup) page).getChildAt(0)).getChildAt(0);
		assertEquals(0xFFFFF4E0, ((ColorDrawable) scroll.getBackground()).getColor());
	}

	@Test
	public void loadErrorDialogClosesTheAppWhenTheXmlCannotBeHad() throws Exception {
		// With the server stopped before launch the application XML cannot be loaded, which brings
		// up the error dialog.
		server.stop();
		launch();
		// the splash stays under the dialog
		assertEquals(View.VISIBLE, app.findViewById(R.id.splash).getVisibility());
		assertTrue(app.isFullscreen());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(AppConfig.loadErrorMessage, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.isFinishing());
		// Restarted so the teardown has a running server to stop.
		server = Host.startServer();
	}

	@Test
	public void alarmAfterThirtyMinutesMakesTheNextResumeReload() throws Exception {
		launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(ObbeTix.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// Integer division floors the minutes, and time passes between scheduling and this read,
		// so 29 is accepted too: a trigger 1,799,990 ms ahead gives 29.
		long minutes = (alarm.getTriggerAtMs() - System.currentTimeMillis()) / 60000;
		assertTrue(minutes == 29 || minutes == 30);

		// the system delivers the alarm to the manifest's receiver that the intent names
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		// getReceiverInfo throws NameNotFoundException for a component the manifest does not
		// declare, so this call fails the test unless the receiver is registered; its result is
		// unused.
		app.getPackageManager().getReceiverInfo(fired.getComponent(), 0);
		((BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		assertTrue(prefs.getBoolean("restartOnResume", false));

		// A resume with the flag set starts a fresh ObbeTix with CLEAR_TOP and clears the flag.
		controller.pause().resume();
		Intent relaunch = shadowOf(app).getNextStartedActivity();
		assertEquals(ObbeTix.class.getName(), relaunch.getComponent().getClassName());
		assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// The default is true, so assertFalse proves the key is present and false, not merely
		// absent; the same holds for restartByTimer below.
		assertFalse(prefs.getBoolean("restartOnResume", true));
		// the relaunching instance keeps the alarm when it goes
		controller.pause().stop().destroy();
		assertNotNull(alarms.peekNextScheduledAlarm());
		assertFalse(prefs.getBoolean("restartByTimer", true));
	}

	@Test
	public void pendingNotificationIsShownOnceOnResume() throws Exception {
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// commit writes synchronously, so the next resume reads both values.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("showTheNotification", true).putString("showTheNotificationString", "Nieuwe tips").commit();
		controller.pause().resume();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Nieuwe tips", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Reset clears Robolectric's record of the latest dialog, so the null below proves no
		// second dialog was shown.
		ShadowAlertDialog.reset();
		controller.pause().resume();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
