package nl.obbetix.custom.datepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import nl.obbetix.R;
import nl.obbetix.base.ContentHandler;
import nl.obbetix.res.ViewIds;
import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The workshop booking page ("planitplan") against the booking stand-in, whose first location
 * (Utrecht) takes two requests a day.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanitplanUnitTest {
	private static final String UTRECHT = "werkplaats.utrecht@garage.example";
	private StubServer server;
	private ObbeTix app;

	@Before
	public void open() throws Exception {
		server = Host.startServer();
		app = Host.load(Host.create());
		for (int i = 0; i < app.getUnitDefinitions().size(); i++) {
			if (((ContentHandler) app.getUnitDefinitions().get(i)).getName().equals("planitplan")) {
				app.getMenuController().selectPage(i);
			}
		}
		waitFor(() -> BookingFlowView.typeSpinner.getCount() > 0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void waitFor(final BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Host.settle();
		assertTrue(done.getAsBoolean());
	}

	private View screen() {
		return BookingFlowView.calendarContainer.findViewById(ViewIds.bookingFlipper) instanceof FlowFlipper
				? ((FlowFlipper) BookingFlowView.calendarContainer.findViewById(ViewIds.bookingFlipper)).getCurrentView() : null;
	}

	private void click(final int id) throws InterruptedException {
		screen().findViewById(id).performClick();
		waitFor(() -> BookingFlowView.calendarContainer.getVisibility() == View.VISIBLE);
	}

	/** The day buttons of the displayed month, from the 1st. */
	private List<Button> days() {
		List<Button> buttons = new ArrayList<Button>();
		ViewGroup rows = (ViewGroup) screen().findViewById(ViewIds.calendarButtonsLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			for (int j = 0; j < ((ViewGroup) rows.getChildAt(i)).getChildCount(); j++) {
				buttons.add((Button) ((ViewGroup) rows.getChildAt(i)).getChildAt(j));
			}
		}
		int first = 0;
		while (!buttons.get(first).getText().toString().equals("1")) {
			first++;
		}
		return buttons.subList(first, buttons.size());
	}

	private int colour(final LocalDate day) {
		return ((ColorDrawable) days().get(day.getDayOfMonth() - 1).getBackground()).getColor();
	}

	private int colour(final int drawable) {
		return ((ColorDrawable) app.getResources().getDrawable(drawable)).getColor();
	}

	private static LocalDate weekday(final LocalDate from) {
		LocalDate day = from;
		while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) {
			day = day.plusDays(1);
		}
		return day;
	}

	/** A request as the app sends it, straight to the stand-in. */
	private static int post(final LocalDate day) throws Exception {
		String request = "{\"selectedDate\":\"" + day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")) + "\"";
		for (String key : new String[] { "naam", "merk", "emailadres", "kenteken", "phonenumber", "bedrijfsnaam",
				"meterStand", "currentMeterStand", "costEstimate", "otherActivities", "replacement", "prename" }) {
			request += ",\"" + key + "\":\"x\"";
		}
		request += ",\"time\":\"09:00\",\"service\":\"Reparatie\",\"locationEmail\":\"" + UTRECHT + "\"}";
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/planitplan/send").openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(("to=" + UTRECHT + "&request=" + URLEncoder.encode(request, "UTF-8")).getBytes("UTF-8"));
		}
		return connection.getResponseCode();
	}

	@Test
	public void calendarShowsEachMonthsAvailableFullAndLastPlaceDays() throws Exception {
		LocalDate next = LocalDate.now().withDayOfMonth(1).plusMonths(1);
		LocalDate full = weekday(next.plusDays(9));
		LocalDate lastPlace = weekday(full.plusDays(1));
		assertEquals(200, post(full));
		assertEquals(200, post(full));
		assertEquals(200, post(lastPlace));
		// a full day takes no more
		assertEquals(400, post(full));

		assertEquals("Utrecht: onderhoud en reparatie", BookingFlowView.booking.getLocation().toString());
		click(ViewIds.screenOneNextButton);
		TextView title = (TextView) screen().findViewById(R.id.month_title);
		SimpleDateFormat month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
		assertEquals(month.format(new java.util.Date()), title.getText().toString());

		click(R.id.next_month);
		assertEquals(month.format(java.sql.Date.valueOf(next)), title.getText().toString());
		assertEquals(colour(R.drawable.day_unavailable), colour(full));
		assertEquals(colour(R.drawable.day_highlighted), colour(lastPlace));
		assertEquals(colour(R.drawable.day_available), colour(weekday(lastPlace.plusDays(1))));
		assertEquals(colour(R.drawable.day_inactive), colour(next.with(DayOfWeek.SUNDAY).plusWeeks(1)));

		click(R.id.previous_month);
		assertEquals(month.format(new java.util.Date()), title.getText().toString());
	}
}
