/*
 * Tests the vehicle stock page from the launcher activity against a stub server, through the
 * VehicleListView found in the page's view tree. Each test loads the app with the server running
 * and looks up the page index; showPage selects the page and then finds the view, and the tests
 * drive it through its public fields. They cover the error and refresh path, the detail screens in
 * detailFlipper with their gallery and wrapping previous and next buttons, and the contact form
 * with its checks. The last test calls FeedLoadTask.parse directly on a temporary XML file.
 */
package nl.obbetix.custom.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * The "hexon" vehicle stock page, through the launcher activity against the stand-in server's
 * stock of three vehicles (the last without a dealer address).
 */
@RunWith(RobolectricTestRunner.class)
public class HexonUnitTest {
	private StubServer server;
	private ObbeTix app;
	/**
	 * The page's position in the page list. The same number indexes the children of contentholder,
	 * and twice it indexes the menu icons.
	 */
	private int index;
	private VehicleListView stock;

	@Before
	public void startServer() throws Exception {
		server = Host.startServer();
		app = Host.load(Host.create());
		index = Host.pageNames(app).indexOf("hexon");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void waitFor(final BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Depth-first search that returns the first VehicleListView found, or null when the tree has
	 * none.
	 */
	private static VehicleListView find(final View view) {
		if (view instanceof VehicleListView) {
			return (VehicleListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			VehicleListView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void showPage() {
		app.getMenuController().selectPage(index);
		// The page view exists as child index of contentholder only once the page is selected,
		// hence this order.
		stock = find(((ViewGroup) app.findViewById(R.id.contentholder)).getChildAt(index));
	}

	private void showList() throws Exception {
		showPage();
		waitFor(() -> stock.listView.getAdapter() != null);
	}

	/**
	 * Waits until the flipper holds exactly one view whose title matches, then checks that its tag
	 * equals the list position, so a stale view from the last vehicle cannot pass.
	 */
	private View open(final int position, final String title) throws Exception {
		waitFor(() -> stock.detailFlipper.getChildCount() == 1
				&& title.equals(text(stock.detailFlipper.getCurrentView(), ViewIds.title)));
		assertEquals(position, stock.detailFlipper.getCurrentView().getTag());
		return stock.detailFlipper.getCurrentView();
	}

	private static String text(final View view, final int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String send(final View form) {
		// Shown dialogs are counted before and after, so each click has to show exactly one
		// message, which is then closed with its positive button.
		int shown = ShadowDialog.getShownDialogs().size();
		form.findViewById(ViewIds.sendButton).performClick();
		// one message a click
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return message;
	}

	@Test
	public void stockListAfterTheErrorViewsRefreshAndTheIconMarked() throws Exception {
		// Stopping the server before the page loads makes the first fetch fail and the error
		// layout show.
		server.stop();
		showPage();
		waitFor(() -> stock.errorLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, stock.listView.getVisibility());
		LinearLayout menu = (LinearLayout) app.findViewById(R.id.menu_linearLayout);
		// The selected page marks its menu icon at child 2 × index, and the first child is left
		// unmarked.
		assertTrue(menu.getChildAt(2 * index).isSelected());
		assertFalse(menu.getChildAt(0).isSelected());

		// A new server and the refresh button load the list; the stub has three vehicles.
		server = Host.startServer();
		stock.findViewById(ViewIds.refreshButton).performClick();
		waitFor(() -> stock.listView.getAdapter() != null);
		assertEquals(View.VISIBLE, stock.listView.getVisibility());
		assertEquals(3, stock.listView.getAdapter().getCount());
		// A row shows the title, a line break, then the year and price separated by three spaces.
		assertEquals("Opel Astra 1.4 Turbo\n2019   € 14950,-",
				((TextView) stock.listView.getAdapter().getView(0, null, stock.listView)).getText().toString());
		// leaving the page unmarks its icon, not the page
		app.getMenuController().selectPage(0);
		assertFalse(menu.getChildAt(2 * index).isSelected());
		assertTrue(menu.getChildAt(0).isSelected());
	}

	@Test
	public void vehicleDetailWithGalleryPropertiesAndWrappingTurns() throws Exception {
		showList();
		stock.listView.performItemClick(null, 0, 0);
		View detail = open(0, "Opel Astra 1.4 Turbo");
		// The properties are loaded into the WebView as an HTML table; each row pairs a bold label
		// with a coloured value.
		String table = shadowOf((WebView) detail.findViewById(ViewIds.detailWebView)).getLastLoadDataWithBaseURL().data;
		assertTrue(table, table.contains("<b>Kilometerstand: </b></td><td><font color=\"#13262f\">68000 km</font>"));
		assertTrue(table, table.contains("<b>Brandstof: </b></td><td><font color=\"#13262f\">Benzine</font>"));
		assertTrue(table, table.contains("<b>Prijs: </b></td><td><font color=\"#13262f\">€ 14950,-</font>"));

		Gallery gallery = (Gallery) detail.findViewById(ViewIds.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		// Waits for the second image before clicking so the full-size dialog has a drawable; its
		// title counts from 1 ("2 van 2").
		waitFor(() -> stock.galleryAdapter.getLoaderTask().getBitmap(1) != null);
		gallery.performItemClick(null, 1, 1);
		AlertDialog full = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("2 van 2", shadowOf(full).getTitle().toString());
		assertNotNull(((ImageView) shadowOf(full).getView()).getDrawable());
		full.dismiss();

		// Previous from position 0 wraps to the last vehicle, and next from the last wraps back to
		// 0.
		detail.findViewById(ViewIds.previousButton).performClick();
		detail = open(2, "Toyota Corolla Hybrid");
		detail.findViewById(ViewIds.nextButton).performClick();
		detail = open(0, "Opel Astra 1.4 Turbo");
		detail.findViewById(ViewIds.nextButton).performClick();
		detail = open(1, "Volkswagen Polo 1.0");

		detail.findViewById(ViewIds.closeButton).performClick();
		// Closing removes the detail view, leaving the flipper empty.
		assertEquals(0, stock.detailFlipper.getChildCount());
	}

	@Test
	public void contactFormChecksKeepsItsFieldsAndShowsTheAnswer() throws Exception {
		showList();
		stock.listView.performItemClick(null, 0, 0);
		View detail = open(0, "Opel Astra 1.4 Turbo");
		assertEquals(View.VISIBLE, detail.findViewById(ViewIds.sendButton).getVisibility());
		detail.findViewById(ViewIds.sendButton).performClick();
		View form = stock.detailFlipper.getCurrentView();
		assertEquals("Ik wil graag meer informatie over:\nOpel Astra 1.4 Turbo", text(form, ViewIds.formHeading));
		// The checks run in order (name, phone, address), and each send reports only the first one
		// that fails.
		assertEquals("Ongeldige naam", send(form));
		((EditText) form.findViewById(ViewIds.nameEdit)).setText("Jan");
		assertEquals("Ongeldig telefoonnnummer", send(form));
		((EditText) form.findViewById(ViewIds.phoneEdit)).setText("0612345678");
		((EditText) form.findViewById(ViewIds.emailEdit)).setText("jan@voorbeeld");
		assertEquals("Ongeldig e-mailadres", send(form));
		((EditText) form.findViewById(ViewIds.emailEdit)).setText("jan@voorbeeld.nl");
		assertEquals("E-mail is succesvol verzonden", send(form));
		// After a successful send the form is gone and the detail view is the only child.
		assertEquals(1, stock.detailFlipper.getChildCount());

		// closing keeps the fields for the next form
		detail.findViewById(ViewIds.sendButton).performClick();
		form = stock.detailFlipper.getCurrentView();
		assertEquals("Jan", text(form, ViewIds.nameEdit));
		((EditText) form.findViewById(ViewIds.nameEdit)).setText("Piet");
		form.findViewById(ViewIds.closeButton).performClick();
		assertEquals(detail, stock.detailFlipper.getCurrentView());
		assertEquals(1, stock.detailFlipper.getChildCount());

		// the last vehicle has no dealer address, which the mail server refuses
		detail.findViewById(ViewIds.previousButton).performClick();
		detail = open(2, "Toyota Corolla Hybrid");
		detail.findViewById(ViewIds.sendButton).performClick();
		form = stock.detailFlipper.getCurrentView();
		// The new form carries the fields from the previous one, including the edited name.
		assertEquals("Piet", text(form, ViewIds.nameEdit));
		assertEquals("0612345678", text(form, ViewIds.phoneEdit));
		assertEquals("E-mail is niet verzonden", send(form));
		assertEquals(form, stock.detailFlipper.getCurrentView());
		// a post that does not reach the server is not sent either, and the form stays
		server.stop();
		assertEquals("E-mail is niet verzonden", send(form));
		assertEquals(form, stock.detailFlipper.getCurrentView());
	}

	@Test
	public void feedPropertiesTakeTheDictionaryAndEachVehicleItsOwnAddress() throws Exception {
		File feed = File.createTempFile("voorraad", ".xml");
		Files.writeString(feed.toPath(), "<voorraad><voertuig><email>a@b.nl</email><kleur>rood</kleur>"
				+ "<brandstof>D</brandstof></voertuig><voertuig><brandstof>X</brandstof></voertuig></voorraad>");
		// Parses a local file by URI with a new DataSource, giving one Vehicle per voertuig
		// element in a raw ArrayList.
		ArrayList vehicles = FeedLoadTask.parse(feed.toURI().toString(), new DataSource());
		assertEquals(2, vehicles.size());
		VehicleDetail colour = (VehicleDetail) ((Vehicle) vehicles.get(0)).getDetails().get(0);
		// a key that the dictionary lacks is its own label, with the value as it is
		assertEquals("kleur", colour.getLabel());
		// For a key the dictionary lacks, the display value is null.
		assertEquals(null, colour.getDisplayValue());
		// a property as the vehicle's last element
		VehicleDetail fuel = (VehicleDetail) ((Vehicle) vehicles.get(0)).getDetails().get(1);
		assertEquals("Brandstof", fuel.getLabel());
		// The dictionary turns the code D into "Diesel" and gives the label "Brandstof".
		assertEquals("Diesel", fuel.getDisplayValue());
		// a code that the dictionary lacks shows as it is
		assertEquals(null, ((VehicleDetail) ((Vehicle) vehicles.get(1)).getDetails().get(0)).getDisplayValue());
		// A vehicle without an email element gets an empty address, not null.
		assertEquals("", ((Vehicle) vehicles.get(1)).getEmail());
	}
}
