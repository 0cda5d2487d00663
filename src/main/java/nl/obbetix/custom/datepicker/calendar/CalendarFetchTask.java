/*
 * Downloads XML from a URL on a background thread, parses it into a DayXmlHandler with SAX, and
 * passes that handler to a Handler on the UI thread. doInBackground hands its arguments to fetch,
 * which returns the filled handler or null when anything fails. onPostExecute wraps that result in
 * a message whose what is 2.
 */
package nl.obbetix.custom.datepicker.calendar;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class CalendarFetchTask extends AsyncTask {
    private Handler handler;

    public CalendarFetchTask(Handler handler) {
        this.handler = handler;
    }

    private static DayXmlHandler fetch(String... urls) {
        DayXmlHandler parser = null;
        // Only the first URL is read; an empty array throws here, outside the try.
        String urlString = urls[0];
        Log.d("PlanItCalendarHandle: ", urlString);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handlers compare localName, which a parser reports only when namespace-aware
        // (Android's by default, the JDK's not).
        factory.setNamespaceAware(true);
        try {
            URL url = new URL(urlString);
            SAXParser parserXML = factory.newSAXParser();
            parser = new DayXmlHandler();
            XMLReader xReader = parserXML.getXMLReader();
            try {
                // External entities are turned off so the document cannot load other resources; a
                // parser that rejects either feature throws SAXException, which is swallowed so
                // parsing still runs.
                xReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // the parser does not support switching these features
            }
            xReader.setContentHandler(parser);
            InputStream in = url.openStream();
            try {
                xReader.parse(new InputSource(in));
            } finally {
                // Closing in finally frees the stream even when parse throws, and that exception
                // then reaches the outer catch.
                in.close();
            }
        } catch (Exception ee) {
            ee.printStackTrace();
            parser = null;
        }
        return parser;
    }

    @Override
    protected final Object doInBackground(Object... objArr) {
        // The cast needs the task to be run with a String[]; an Object[] made from separate
        // arguments fails it.
        return fetch((String[]) objArr);
    }

    @Override
    protected final void onPostExecute(Object result) {
        if (this.handler != null) {
            // The parsed DayXmlHandler goes along as obj, null when fetch failed. A null handler
            // gets nothing.
            Message message = new Message();
            message.what = 2;
            message.obj = result;
            message.setTarget(this.handler);
            message.sendToTarget();
        }
    }
}
