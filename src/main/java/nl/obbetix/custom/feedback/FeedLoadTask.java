/*
 * Downloads the feed on AsyncTask's worker thread and parses it into VehicleXmlHandler, which gets
 * dataSource for the details. onPostExecute passes the list, or null, to FeedLoadCallback on the
 * main thread. parse is static so VehicleLoadTask reuses it for one vehicle's feed.
 */
package nl.obbetix.custom.feedback;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Downloads the stock feed and parses its vehicles; null when that fails.
 */
final class FeedLoadTask extends AsyncTask<String, Void, ArrayList> {
    private final FeedLoadCallback callback;
    private final DataSource dataSource;

    FeedLoadTask(FeedLoadCallback callback, DataSource dataSource) {
        this.callback = callback;
        this.dataSource = dataSource;
    }

    static ArrayList parse(String url, DataSource dataSource) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // VehicleXmlHandler compares localName, which only a namespace-aware parser reports
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            VehicleXmlHandler handler = new VehicleXmlHandler(dataSource);
            reader.setContentHandler(handler);
            reader.parse(new InputSource(new URL(url).openStream()));
            return handler.getVehicles();
        } catch (Exception e) {
            // Every failure, whether a malformed URL, the network or the parse, is logged and
            // returned as null, which the callbacks read as failure.
            Log.d("FeedLoadTask", url + ": " + e);
            return null;
        }
    }

    @Override
    protected ArrayList doInBackground(String... urls) {
        // Only the first URL is used.
        return parse(urls[0], dataSource);
    }

    @Override
    protected void onPostExecute(ArrayList vehicles) {
        callback.loaded(vehicles);
    }
}
