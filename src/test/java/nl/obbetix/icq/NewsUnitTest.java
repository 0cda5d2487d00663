/*
 * Drives the news page of the loaded activity through Robolectric. Setup pins the default time
 * zone to UTC, starts the server, loads the activity and finds the news ViewFlipper inside the
 * page shown for "nieuws", and every test works from that flipper. openArticle clicks a list row
 * and returns whatever the flipper shows next, html reads the markup last handed to an article's
 * WebView, and back sends a back key-up to the activity. Teardown stops the server and restores
 * the saved zone, so the JVM-wide default never leaks into other tests.
 */
package nl.obbetix.icq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.TimeZone;

import nl.obbetix.R;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The nieuws page against the stand-in feed, whose items are dated in the RFC 822 form with an
 * offset, in the yyyy-MM-dd form, unreadably and not at all, in that order.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsUnitTest {
	/**
	 * Captured when the test instance is built, before setup changes the default, so teardown can
	 * put the JVM-wide zone back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private StubServer server;
	private ObbeTix app;
	private ViewFlipper news;

	@Before
	public void openNewsPage() throws Exception {
		// The expected list and article dates assume UTC, so pinning the zone keeps them the same
		// on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		server = Host.startServer();
		app = Host.load(Host.create());
		// The returned page index picks the child of the content holder, and the news flipper is
		// looked up only inside that child; contentholder comes from the takeda R class while the
		// imported R supplies the news ids.
		int page = Host.showPage(app, "nieuws");
		news = (ViewFlipper) ((ViewFlipper) app.findViewById(nl.obbetix.takeda.R.id.contentholder)).getChildAt(page)
				.findViewById(R.id.view_flipper);
	}

	@After
	public void stopServer() {
		server.stop();
		TimeZone.setDefault(zone);
	}

	/**
	 * position serves as the child index among the laid-out rows and as the item id, so the row
	 * must already be laid out or getChildAt yields null.
	 */
	private View openArticle(final int position) {
		ListView list = (ListView) news.findViewById(R.id.news_list_view);
		list.performItemClick(list.getChildAt(position), position, position);
		// Settling first lets the flipper switch to the pushed view before getCurrentView is read.
		Host.settle();
		return news.getCurrentView();
	}

	private static String html(final View article) {
		// ShadowWebView records the last loadDataWithBaseURL call, and data is the HTML string
		// passed to it, so the article markup can be checked without a page engine.
		return shadowOf((WebView) article.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
	}

	private boolean back() {
		// onKeyUp is called directly with a back key-up; its result tells whether the activity
		// consumed the key, which the back test asserts each time.
		boolean handled = app.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.settle();
		return handled;
	}

	@Test
	public void listShowsTitlesAndDatesInFeedOrderAndAnUnreadableOrMissingDateEmpty() {
		// Rows read title then date in feed order; the last two titles have no date after them
		// because their dates could not be read or were absent.
		assertEquals("[Griepprik in november, 10-11-2026 09:30, Nieuwe openingstijden, 01-10-2026 00:00, Zomervakantie, Parkeren]",
				Host.texts(news).toString());
		// the normal row layout puts the title above the date
		View row = ((ListView) news.getCurrentView()).getChildAt(0);
		// Comparing top edges checks the vertical order of the row layout rather than only the
		// texts.
		assertTrue(row.findViewById(R.id.news_item_title).getTop() < row.findViewById(R.id.news_item_date).getTop());
	}

	@Test
	public void articleShowsTitleDateAndDescriptionAndRoutesItsLinks() {
		// Row 0 is the item dated in the RFC 822 form with an offset, shown here as 10-11-2026
		// 09:30.
		View article = openArticle(0);
		assertEquals("Griepprik in november", ((TextView) article.findViewById(R.id.article_title)).getText().toString());
		String html = html(article);
		assertTrue(html.startsWith("<html>"));
		// The date paragraph comes directly before the description's first paragraph in the
		// generated HTML.
		assertTrue(html.contains("<p class=\"date\">10-11-2026 09:30</p><p>Vanaf 16 november"));
		assertTrue(html.trim().endsWith("</html>"));

		WebView web = (WebView) article.findViewById(R.id.web_view);
		ShadowWebView shadow = shadowOf(web);
		// Robolectric loads no pages, so onPageFinished is called by hand; it is what hides the
		// loading layout and shows the content.
		shadow.getWebViewClient().onPageFinished(web, "");
		assertEquals(View.GONE, article.findViewById(R.id.loading_layout).getVisibility());
		assertEquals(View.VISIBLE, article.findViewById(R.id.content_layout).getVisibility());
		// the app's own cms pages stay, other web links go to the browser, mailto to mail
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://cms.example/cms/applications/demo-nl/griep.html"));
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.org/griep"));
		// getNextStartedActivity removes the intent from the queue, so the mail check below sees
		// only the intent started after it.
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/griep", browser.getDataString());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "mailto:praktijk@example.org"));
		Intent mail = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("praktijk@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void articleWithAnUnreadableDateOpensWithoutDate() {
		// Row 2 is the item with the unreadable date; its date paragraph still appears, holding
		// one space, before the description.
		assertTrue(html(openArticle(2)).contains("<p class=\"date\"> </p><p>In de zomer"));
	}

	@Test
	public void readMoreLoadsTheLinkPageBehindItsLoadingIndicator() {
		// Row 1 is the yyyy-MM-dd item, whose read-more button pushes a page that loads the item's
		// link.
		openArticle(1).findViewById(R.id.read_more_button).performClick();
		Host.settle();
		View page = news.getCurrentView();
		WebView web = (WebView) page.findViewById(R.id.web_view);
		// The link page is loaded by URL, not by data, so getLastLoadedUrl rather than the HTML
		// reader is used.
		assertEquals("http://127.0.0.1:8089/news/openingstijden.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.findViewById(R.id.loading_layout).getVisibility());
		// The content stays INVISIBLE, not GONE, until onPageFinished swaps the two layouts below.
		assertEquals(View.INVISIBLE, page.findViewById(R.id.content_layout).getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.content_layout).getVisibility());
	}

	@Test
	public void backKeyGoesFromLinkPageToArticleToList() {
		// Kept before any push so the view returned to can be compared by identity.
		View list = news.getCurrentView();
		View article = openArticle(0);
		article.findViewById(R.id.read_more_button).performClick();
		Host.settle();
		assertTrue(back());
		assertEquals(article, news.getCurrentView());
		assertTrue(back());
		assertEquals(list, news.getCurrentView());
		// After two backs only the list remains, so the pushed article and link page are removed
		// from the flipper, not just hidden.
		assertEquals(1, news.getChildCount());
		// on the list back is the app's own: to the first page
		assertTrue(back());
		// Index 0 of the menu controller is the first page.
		assertEquals(0, app.getMenuController().getSelectedIndex());
	}
}
