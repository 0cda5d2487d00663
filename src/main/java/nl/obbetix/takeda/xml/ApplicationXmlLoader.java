package nl.obbetix.takeda.xml;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import nl.obbetix.takeda.R;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Downloads the application XML and parses it into the list of units.
 */
public final class ApplicationXmlLoader {
    private Activity currentActivity = null;
    private Exception lastError = null;

    public ApplicationXmlLoader(Activity activity) {
        this.currentActivity = activity;
        PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Returns the parsed units, or null when loading or parsing failed.
     */
    public final ArrayList loadUnits() {
        ArrayList units = null;
        try {
            // The three string resources are joined in this order with nothing in between, so any
            // slashes must be part of the resources themselves.
            URL url = new URL(currentActivity.getString(R.string.base_url) + currentActivity.getString(R.string.application_url_xml) + currentActivity.getString(R.string.application_url_name));
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // The handlers compare localName, which a parser reports only when namespace-aware
            // (Android's by default, the JDK's not).
            factory.setNamespaceAware(true);
            XMLReader xmlreader = factory.newSAXParser().getXMLReader();
            // The downloaded document must not pull in external entities.
            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            UnitXmlHandler handler = new UnitXmlHandler();
            xmlreader.setContentHandler(handler);
            xmlreader.parse(new InputSource(url.openStream()));
            // This runs only after the parse finishes, so a failure part-way through never returns
            // the units parsed so far.
            units = handler.getUnits();
        } catch (Exception exception) {
            // Any failure ends up here and makes the method return null. That includes a bad URL,
            // a network or parser error, or a NumberFormatException thrown by a unit handler.
            lastError = exception;
            Log.d("MainLog", "XmlController XmlController " + exception, exception);
        }
        return units;
    }
}
