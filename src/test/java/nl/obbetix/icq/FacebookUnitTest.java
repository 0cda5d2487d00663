/*
 * Drives the facebook page of the app under Robolectric against a stub Graph server that is
 * started before and stopped after every test. openPage builds the activity through Host, shows
 * the page and waits until the three posts have loaded. waitFor is the one way a test waits for
 * anything: it polls a condition while advancing the main looper, because Graph requests finish
 * off the main thread. The other helpers read the view tree (likeButtons, like) or read the Graph
 * back (likes, feed, awaitPost), so each check compares what the page shows with what the server
 * holds. Like state lives in the static FacebookHelper.likedObjects and the token in
 * FacebookGraphApi's session, and both are checked directly.
 */
package nl.obbetix.icq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.facebook.graphapi.FacebookGraphApi;
import nl.obbetix.facebook.graphapi.FacebookHelper;
import nl.obbetix.facebook.graphapi.FacebookShareActivity;
import nl.obbetix.facebook.graphapi.RelativeTimeFormatter;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The facebook page against the Graph stand-in, whose object demo-app has three posts: the
 * newest with two likes and two comments, the second liked by the user who logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookUnitTest {
	private StubServer server;
	/**
	 * Kept so that a test can pause, stop and destroy the activity and then call openPage again to
	 * simulate a restart.
	 */
	private ActivityController<? extends ObbeTix> controller;
	private ObbeTix app;
	/**
	 * The current child of the content holder after showPage; every view search in these tests
	 * starts from here.
	 */
	private View page;

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void openPage() throws Exception {
		controller = Host.create();
		app = Host.load(controller);
		Host.showPage(app, "facebook");
		page = ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
		// Three visible like buttons means all three posts have been rendered, so no test has to
		// wait for the list again.
		waitFor(() -> likeButtons().size() == 3);
	}

	private static void waitFor(final BooleanSupplier done) throws InterruptedException {
		// There are up to 300 rounds. Each round sleeps 20 ms of real time so background requests
		// can finish, then moves the main looper clock on by 50 ms so that posted callbacks and
		// delayed work run. That is about 6 s of real time and 15 s of looper time before the
		// assertion below fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * A depth-first search in pre-order that includes the start view itself, so results come in
	 * layout order and index 0 is the topmost match.
	 */
	private static List<View> views(final View view, final int id) {
		List<View> found = new ArrayList<View>();
		if (view.getId() == id) {
			found.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found.addAll(views(((ViewGroup) view).getChildAt(i), id));
		}
		return found;
	}

	/** The posts' like buttons (comments have theirs hidden). */
	private List<View> likeButtons() {
		List<View> buttons = new ArrayList<View>();
		for (View button : views(page, R.id.facebook_like)) {
			// The parent's visibility decides, not the button's, so a button that is itself
			// visible but sits in a hidden container is skipped.
			if (((View) button.getParent()).getVisibility() == View.VISIBLE) {
				buttons.add(button);
			}
		}
		return buttons;
	}

	private TextView like(final int post) {
		// The index counts posts only, because comment buttons are filtered out: 0 is the newest
		// post and 1 the second.
		return (TextView) likeButtons().get(post);
	}

	private static int likes(final String post) throws Exception {
		// Reads summary.total_count from the JSON that getLikesSummary returns; a missing key
		// throws a JSONException and fails the test.
		return new JSONObject(FacebookGraphApi.getLikesSummary(post)).getJSONObject("summary").getInt("total_count");
	}

	/** Taps a like while only the app token is there: the log-in comes instead of the like. */
	private void logInByLike(final int post) throws Exception {
		// The token is captured before the tap; the wait ends only once the session holds a
		// different token, so a like that went through without a log-in makes the wait fail.
		String appToken = FacebookGraphApi.getSession().getAccessToken();
		like(post).performClick();
		waitFor(() -> !appToken.equals(FacebookGraphApi.getSession().getAccessToken()));
	}

	/** The user's feed on the Graph, newest first. */
	private static JSONArray feed() throws Exception {
		// An empty Bundle sends no extra parameters, so the feed comes back in the server's own
		// order.
		return new JSONObject(FacebookHelper.getGraphApi().requestGraphWithParams("me/feed", new Bundle())).getJSONArray("data");
	}

	/** Waits until the feed holds one post; that post. */
	private static JSONObject awaitPost() throws Exception {
		waitFor(() -> {
			try {
				return feed().length() == 1;
			} catch (Exception e) {
				return false;
			}
		});
		// The feed is fetched again after the wait rather than reused from inside the lambda.
		return feed().getJSONObject(0);
	}

	/** Shares from the share screen that the last started intent opens. */
	private void share(final String message) throws Exception {
		// getNextStartedActivity consumes the intent, so every call needs a fresh button click or
		// postFeed just before it.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(FacebookShareActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume with that intent, so the share screen reads the
		// values the page put into it.
		FacebookShareActivity screen = Robolectric.buildActivity(FacebookShareActivity.class, intent).setup().get();
		((TextView) screen.findViewById(R.id.facebook_share_message)).setText(message);
		screen.findViewById(R.id.facebook_share_send).performClick();
		// This proves that sending closes the screen; the post itself arrives asynchronously,
		// which is why callers use awaitPost.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void wallShowsPostsAndCommentsWithNamesPicturesTimesAndLikeCounts() throws Exception {
		openPage();
		List<String> texts = Host.texts(page);
		// The first twelve texts are the share label, the page name, the newest post with its
		// time, like count and like label, and then its two comments with name, text and time
		// each. The comments show no like label because their buttons are hidden.
		assertEquals("[Delen op Facebook, Voorbeeld-app, Vanaf maandag zijn we ook op zaterdagochtend open, van 9.00 tot 12.00 uur., 1 uur geleden, "
				+ "2 vind-ik-leuks, Vind ik leuk, Pieter Bakker, Ook in de vakantie?, 4 uur geleden, Anna de Vries, Fijn, dat scheelt mij een vrije dag., "
				+ "30 minuten geleden]", texts.subList(0, 12).toString());
		// containsAll ignores order, so only the presence of the older posts' texts is checked,
		// not their place.
		assertTrue(texts.containsAll(List.of("2 dagen geleden", "1 vind-ik-leuks", "Bedankt voor de snelle hulp vorige week!", "1 week geleden")));
		List<View> pictures = views(page, R.id.facebook_picture);
		assertEquals(6, pictures.size());
		// Anna's picture is green
		assertEquals(0xFF4CA05A, ((BitmapDrawable) ((ImageView) pictures.get(2)).getDrawable()).getBitmap().getPixel(5, 5));
	}

	@Test
	public void likeWithoutLogInAsksForTheLogInFirst() throws Exception {
		openPage();
		// The tap only logs in. The label stays unliked, nothing is recorded in likedObjects, and
		// the server count stays at 2.
		logInByLike(0);
		assertTrue(FacebookGraphApi.getSession().isSessionValid());
		assertEquals("Vind ik leuk", like(0).getText().toString());
		assertTrue(FacebookHelper.likedObjects.isEmpty());
		assertEquals(2, likes("demo-app_1"));
	}

	@Test
	public void likeAndUnlikeAfterTheLogInAreKeptAcrossARestart() throws Exception {
		openPage();
		logInByLike(0);
		// The second tap, now with the user's token, does like: the label flips and the count goes
		// from 2 to 3.
		like(0).performClick();
		waitFor(() -> like(0).getText().toString().equals("Vind ik niet meer leuk"));
		assertEquals(3, likes("demo-app_1"));

		// The activity is torn down completely, so the liked label shown after openPage comes from
		// stored state and not from the old views.
		controller.pause().stop().destroy();
		openPage();
		assertEquals("Vind ik niet meer leuk", like(0).getText().toString());
		assertEquals("Vind ik leuk", like(1).getText().toString());
		like(0).performClick();
		waitFor(() -> like(0).getText().toString().equals("Vind ik leuk"));
		assertEquals(2, likes("demo-app_1"));
		// After an unlike, the post's entry in likedObjects is removed rather than kept with an
		// empty value.
		assertNull(FacebookHelper.likedObjects.get("demo-app_1"));
	}

	@Test
	public void alreadyLikedAnswerKeepsTheExistingLikeForUnlike() throws Exception {
		openPage();
		// The second post is already liked by this user on the server. The like is answered as
		// already liked, and the app records the existing like id, so the later unlike deletes
		// that like and the count drops from 1 to 0.
		logInByLike(1);
		like(1).performClick();
		waitFor(() -> like(1).getText().toString().equals("Vind ik niet meer leuk"));
		assertEquals("demo-app_2_l1", FacebookHelper.likedObjects.get("demo-app_2"));
		like(1).performClick();
		waitFor(() -> like(1).getText().toString().equals("Vind ik leuk"));
		assertEquals(0, likes("demo-app_2"));
	}

	@Test
	public void shareWithTheAppsDefaultsPostsToTheFeedAfterTheLogIn() throws Exception {
		openPage();
		// The share button is the page's first child.
		FacebookButton button = (FacebookButton) ((ViewGroup) page).getChildAt(0);
		// with the app token the Graph refuses the post and the log-in follows
		String appToken = FacebookGraphApi.getSession().getAccessToken();
		button.performClick();
		share("Eerste poging");
		waitFor(() -> !appToken.equals(FacebookGraphApi.getSession().getAccessToken()));
		// The refused first attempt leaves nothing in the feed; the log-in alone does not post the
		// message.
		assertEquals(0, feed().length());

		button.performClick();
		share("Een aanrader!");
		JSONObject post = awaitPost();
		assertEquals("Een aanrader!", post.getString("message"));
		assertEquals("Voorbeeld-app", post.getString("name"));
		assertEquals("Bekijk de app Voorbeeld-app", post.getString("caption"));
		assertEquals("http://appmaker.example/proxy.php?img=http%3A%2F%2F127.0.0.1%3A8089%2Fcms%2Fapplications%2Fdemo%2FIcon.png&text= &app=demo",
				post.getString("link"));
		assertEquals("http://127.0.0.1:8089/cms/applications/demo/Icon.png", post.getString("picture"));
	}

	@Test
	public void postFeedSharesTheCallersTextAndPicture() throws Exception {
		openPage();
		logInByLike(0);
		String picture = "http://127.0.0.1:8089/facebook/anna.png";
		// Even with arguments left null or empty, the resulting post still carries a link, as the
		// last assertion checks.
		new FacebookButton(app).postFeed(null, "EUR 10 -20%", "Geldig tot 31-12", "", null, picture);
		// An empty message is accepted; the post is made from the caller's name, caption and
		// picture.
		share("");
		JSONObject post = awaitPost();
		assertEquals("EUR 10 -20%", post.getString("name"));
		assertEquals("Geldig tot 31-12", post.getString("caption"));
		assertEquals(picture, post.getString("picture"));
		assertFalse(post.isNull("link"));
	}

	@Test
	public void relativeTimesCountDaysWeeksAndMonths() {
		// Called only for its effect, since the return value is ignored, so formatRelative depends
		// on state set up here from the application context.
		RelativeTimeFormatter.getInstance(RuntimeEnvironment.getApplication());
		long day = 24 * 3600 * 1000L;
		long now = System.currentTimeMillis();
		// Each case runs the day offsets through formatRelative: 10 days gives 1 week and 20 gives
		// 2 weeks, 40 gives 1 month and 100 gives 3 months, which is consistent with rounding down
		// to whole weeks and months.
		assertEquals("3 dagen geleden", RelativeTimeFormatter.formatRelative(now - 3 * day));
		assertEquals("1 week geleden", RelativeTimeFormatter.formatRelative(now - 10 * day));
		assertEquals("2 weken geleden", RelativeTimeFormatter.formatRelative(now - 20 * day));
		assertEquals("1 maand geleden", RelativeTimeFormatter.formatRelative(now - 40 * day));
		assertEquals("3 maanden geleden", RelativeTimeFormatter.formatRelative(now - 100 * day));
		// A difference of zero is only checked to give some text, not which text.
		assertNotNull(RelativeTimeFormatter.formatRelative(now));
	}
}
