/*
 * Sends one request as a URL-encoded form POST and reports success as a boolean. send starts a
 * worker thread for the network call and then joins it. The caller is therefore blocked until the
 * post completes, and then reads the result the worker left in a one-element array.
 */
package nl.obbetix.custom.datepicker;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a finished request (its JSON text and the location's e-mail address, as the form fields
 * request and to) to the booking service.
 */
public final class RequestSender {
    private final String url;

    public RequestSender(String url) {
        this.url = url;
    }

    /**
     * True when the service takes the request. The post runs on a thread of its own, because the
     * UI thread may not use the network; the caller waits for it.
     */
    public boolean send(final String query, final String to) throws InterruptedException {
        // A one-element array lets the anonymous thread write a result that the method then reads.
        // join makes that write visible to this thread.
        final boolean[] sent = { false };
        Thread post = new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // Both values are encoded, so an & or = in the JSON text can't break the form
                    // fields.
                    String body = "to=" + URLEncoder.encode(to, "UTF-8") + "&request=" + URLEncoder.encode(query, "UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.getBytes("UTF-8"));
                    out.close();
                    // Only status 200 counts. Any other status, or any exception, leaves the
                    // result false.
                    sent[0] = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        post.start();
        // Blocks until the worker ends; an interrupt of the waiting thread reaches the caller as
        // an InterruptedException.
        post.join();
        return sent[0];
    }
}
