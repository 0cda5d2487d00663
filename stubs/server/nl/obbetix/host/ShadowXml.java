package nl.obbetix.host;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Stand-in for this host (Robolectric) of android.util.Xml.parse(String, ContentHandler): on a
 * device it runs the native Expat parser, which Robolectric lacks. Here the JDK's SAX parser reads
 * the string, with namespaces on as on a device, so handlers get local names. Registered in
 * src/test/resources/robolectric.properties, for the start and the tests alike.
 */
@Implements(Xml.class)
public class ShadowXml {
	@Implementation
	protected static void parse(final String xml, final ContentHandler handler) throws SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (IOException | ParserConfigurationException e) {
			// An IOException becomes a SAXException here, where Android's Xml.parse throws an
			// AssertionError for it.
			throw new SAXException(e);
		}
	}
}
