/*
 * Checks ApplicationXmlLoader.loadUnits against single documents. load() writes the XML into a
 * temporary folder at the path that the app's string resources give, and serves that folder from a
 * StubServer on base_url's port. It stops the server whether the load returns or throws. One test
 * covers order, skipped types, type naming and the folder; the other covers a bad id making the
 * whole result null.
 */
package nl.obbetix.takeda.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.ContentHandler;
import nl.obbetix.stub.StubServer;
import nl.obbetix.takeda.R;
import nl.obbetix.takeda.xml.unit.ContentUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules of the application XML, each against the stand-in server serving one document.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationXmlLoaderTest {
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private ArrayList load(final String xml) throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// The file's path below the root is the two resource strings joined, and mkdirs creates
		// any folders that path contains.
		File file = new File(data.getRoot(), activity.getString(R.string.application_url_xml) + activity.getString(R.string.application_url_name));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.getBytes("UTF-8"));
		// Only the port is taken from base_url; the server's root is the temporary folder.
		StubServer server = new StubServer(new URL(activity.getString(R.string.base_url)).getPort(), data.getRoot());
		try {
			return new ApplicationXmlLoader(activity).loadUnits();
		} finally {
			server.stop();
		}
	}

	@Test
	public void unitsInOrderUnknownTypesSkippedAndTheFolderFromTheSecondAttribute() throws Exception {
		ArrayList units = load("<?xml version=\"1.0\"?><application name=\"x\" dir=\"map\">"
				+ "<unit id=\"1\" menu_id=\"1\" name=\"a\" type=\"content\"><bgcolor>#FFFFFF</bgcolor>"
				+ "<content><![CDATA[<p>een</p>]]></content></unit>"
				+ "<unit id=\"2\" menu_id=\"2\" name=\"b\" type=\"nieuw\"><content>weg</content></unit>"
				+ "<unit id=\"3\" menu_id=\"3\" name=\"c\" type=\"videos\"></unit></application>");
		// Three units go in and two come out: the unit of type nieuw is dropped, and type videos
		// comes back with getType "video".
		assertEquals(2, units.size());
		ContentUnit first = (ContentUnit) units.get(0);
		assertEquals("a", first.getName());
		assertEquals("<p>een</p>", first.getContent());
		assertEquals("#FFFFFF", first.getBgcolor());
		assertEquals("video", ((ContentHandler) units.get(1)).getType());
		// applicationDir is a static field, so the dir attribute's value stays set after the load
		// returns.
		assertEquals("map", AppConfig.applicationDir);
	}

	@Test
	public void aUnitWithoutANumericIdFailsTheWholeLoad() throws Exception {
		assertNull(load("<application name=\"x\" dir=\"map\"><unit id=\"een\" menu_id=\"1\" name=\"a\" type=\"content\"/></application>"));
	}
}
