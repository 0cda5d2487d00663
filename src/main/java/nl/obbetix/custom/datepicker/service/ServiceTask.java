/*
 * Runs the parse on AsyncTask's worker thread: the first execute argument is a URL string whose
 * stream goes through a namespace-aware SAX reader into a LocationXmlHandler. onPostExecute then
 * runs on the main thread and hands the handler, or null, on.
 */
package nl.obbetix.custom.datepicker.service;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Downloads and parses the service data off the main thread, then posts a message with what = 1
 * and the LocationXmlHandler (null on any failure) to the handler.
 */
public final class ServiceTask extends AsyncTask {
    private final Handler handler;

    public ServiceTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected final Object doInBackground(Object... urls) {
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Needed so LocationXmlHandler receives localName.
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            LocationXmlHandler locationHandler = new LocationXmlHandler();
            reader.setContentHandler(locationHandler);
            // Only urls[0] is read; with no argument at all the index fails inside the try and the
            // result is null.
            reader.parse(new InputSource(new URL((String) urls[0]).openStream()));
            return locationHandler;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // obtainMessage gives a pooled message already aimed at handler; the receiver tells
        // failure by a null obj.
        Message message = handler.obtainMessage(1, result);
        handler.sendMessage(message);
    }
}
