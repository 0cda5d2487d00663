/*
 * Exercises the pdfs page: setup starts the server, loads the activity, shows the "pdfs" page and
 * digs the ListView out of it. open clicks a row and polls until an activity is started or a toast
 * appears, so both the download-and-view path and the failure path end the same loop. Teardown
 * stops the server.
 */
package nl.obbetix.icq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import nl.obbetix.start.Host;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The pdfs page of the stand-in application: Openingstijden and Tarieven are served, Jaarverslag is
 * not.
 */
@RunWith(RobolectricTestRunner.class)
public class PdfUnitTest {
	private StubServer server;
	private ObbeTix app;
	private ListView list;

	@Before
	public void showPdfsPage() throws Exception {
		server = Host.startServer();
		app = Host.load(Host.create());
		Host.showPage(app, "pdfs");
		View current = ((ViewFlipper) app.findViewById(R.id.contentholder)).getCurrentView();
		// The list is expected as the first child of the page's first child; a change to that
		// layout breaks this lookup.
		list = (ListView) ((android.view.ViewGroup) ((android.view.ViewGroup) current).getChildAt(0)).getChildAt(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private Intent open(final int position) throws Exception {
		list.performItemClick(list.getChildAt(position), position, position);
		Intent started = null;
		// At most 100 rounds of 20 ms, about two seconds; sleeping gives work outside the main
		// looper time and idling runs what it posted back. A toast ends the loop early, which is
		// how the failure case returns null fast.
		for (int i = 0; i < 100 && started == null && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(app).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void listsTheDocumentsByTitle() {
		assertEquals(Arrays.asList("Openingstijden", "Tarieven", "Jaarverslag"), Host.texts(list));
	}

	@Test
	public void openingOneDownloadsItAndHandsItToAPdfViewer() throws Exception {
		Intent view = open(1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		File file = new File(view.getData().getPath());
		assertEquals("tarieven.pdf", file.getName());
		// The file handed to the viewer must match, byte for byte, the file under stubs/data/pdfs,
		// read relative to the working directory.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/pdfs/tarieven.pdf").toPath()), Files.readAllBytes(file.toPath()));
		// The progress bar is hidden again once the document has been handed over.
		assertEquals(View.INVISIBLE, app.findViewById(R.id.workingProgressBar).getVisibility());
	}

	@Test
	public void aDocumentThatCannotBeHadShowsAMessage() throws Exception {
		// null because the loop ended on the error toast without any started activity.
		assertNull(open(2));
		assertEquals(app.getString(R.string.pdf_load_error), ShadowToast.getTextOfLatestToast());
	}
}
