/*
 * Runs one HTTP request on a background thread and reports the reply text through an optional
 * Handler. The constructor fixes the body, the method code and the session; the URL is the first
 * execute parameter. doInBackground hands it to connect, which opens the connection, sets headers,
 * writes the body for POST and reads the whole reply. connect returns that reply, a text starting
 * with "error", or a "302redirect" marker. onPostExecute sends the field response, not that return
 * value, so on a 302 the handler gets the reply body while get() returns the marker. buildQuery is
 * a static helper that builds a form-encoded body from name/value pairs.
 */
package nl.obbetix.custom.request;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;

import nl.obbetix.custom.session.SessionManager;
import org.apache.http.message.BasicNameValuePair;

public final class HttpRequestTask extends AsyncTask {
    /**
     * Last text stored by connect; this, not the return value of doInBackground, is what the
     * handler receives.
     */
    private String response = null;
    private Handler handler;
    private HttpURLConnection connection;
    private String body;
    private URL url;
    private String address;
    /**
     * Codes other than 1, 2 and 3 get the form headers and no explicit request method, so the
     * connection's default, GET, applies.
     */
    private int method;
    private SessionManager session;

    public HttpRequestTask(Handler handler, String body, int method, SessionManager session) {
        this.handler = handler;
        this.body = body;
        this.method = method;
        this.session = session;
    }

    /**
     * The catch cannot fire in practice, because every Java platform must support UTF-8; if it
     * did, the text would be returned unencoded.
     */
    private static String urlEncode(String text) {
        try {
            text = URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return text;
    }

    /**
     * Joins pairs as name=value separated by '&', encoding only the values: [a="x y", b="1"] gives
     * "a=x+y&b=1". Every element must be a BasicNameValuePair or the cast throws. A null or empty
     * list returns null, which the constructor treats as no body.
     */
    public static String buildQuery(ArrayList params) {
        String query = null;
        if (params != null) {
            for (final Object param : params) {
                final BasicNameValuePair pair = (BasicNameValuePair) param;
                if (query == null) {
                    query = pair.getName() + "=" + urlEncode(pair.getValue());
                    // keep an already encoded '@' in the user name
                    if (pair.getName().equals("username"))
                        query = query.replace("%2540", "%40");
                } else
                    query += "&" + pair.getName() + "=" + urlEncode(pair.getValue());
            }
        }
        return query;
    }

    /**
     * Only params[0], the URL, is read. Any other parameters are ignored.
     */
    private String connect(String... params) {
        String serverResponse = null;
        if (params.length < 0) {
            response = "error general";
            serverResponse = "error general";
        } else {
            address = params[0];
            Log.d("connect", "trying to connect to: \n" + address);
            try {
                url = new URL(address);
            } catch (MalformedURLException e) {
                Log.d("er", " 1 " + e.getMessage());
                response = "error general";
                return response;
            }
            try {
                connection = (HttpURLConnection) url.openConnection();

                // 30 * 1000 = 30000 ms, a 30-second limit for connecting and for each read.
                connection.setConnectTimeout(30 * 1000);
                connection.setReadTimeout(30 * 1000);

                Log.d("connect", "connection opened");
            } catch (SocketTimeoutException e) {
                Log.d("er", " 2 " + e.getMessage());
                response = "error timeout";
                return response;
            } catch (IOException e) {
                Log.d("er", " 3 " + e.getMessage());
                response = "error general";
                return response;
            }

            // On API levels below 16, the fixed length is the byte count of body in the platform
            // charset, which matches the bytes written for POST below.
            if (body != null) {
                connection.setDoOutput(true);
                if (Build.VERSION.SDK_INT < 16)
                    connection.setFixedLengthStreamingMode(body.getBytes().length);
            }

            // Redirects are not followed automatically, so a 302 stays visible and can be returned
            // as a marker for the caller to follow.
            connection.setInstanceFollowRedirects(false);

            // method: 1 = form POST, 2 = GET, 3 = JSON POST
            if (method == 3) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            }

            // Both POST codes write body, so these codes need a non-null body.
            if (method == 1 || method == 3) {
                connection.setDoOutput(true);
                try {
                    connection.setRequestMethod("POST");
                } catch (ProtocolException e) {
                    response = "error general";
                    return response;
                }

                try {
                    connection.getOutputStream().write(body.getBytes());
                    // Closing the output stream finishes the request body before the reply is
                    // read.
                    connection.getOutputStream().close();
                } catch (IOException e) {
                    response = "error general";
                    return response;
                }
            } else if (method == 2) {
                try {
                    connection.setRequestMethod("GET");
                } catch (ProtocolException e) {
                    Log.d("er", " 4 " + e.getMessage());
                    response = "error general";
                    return response;
                }
            }

            try {
                // HttpURLConnection throws IOException here for error status codes (400 and up),
                // so those replies end in the catch below as "error general".
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());
                ByteArrayOutputStream arrBuffer = new ByteArrayOutputStream();

                int b;
                byte[] buffer = new byte[4096];

                while ((b = inputStream.read(buffer)) != -1) {
                    arrBuffer.write(buffer, 0, b);
                }

                // Decodes with the platform default charset.
                response = new String(arrBuffer.toByteArray());

                // If reading the status fails, the code stays 0, so the redirect branch is skipped
                // and the body is returned.
                int responseCode = 0;
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException ignored) {
                }

                Log.d("connect", "responseCode " + responseCode);

                String location = connection.getHeaderField("Location");
                Log.d("connect", "location " + location);

                // Only status 302 gives the marker, in the form "302redirect " followed by the
                // Location header. Other 3xx codes return the body.
                if (responseCode == 302 && location != null && response != null) {
                    return "302redirect " + location;
                }

                if (response == null)
                    response = "error auth";

                // The session expiry is refreshed only after a full, non-redirect reply; error
                // paths and redirects skip it.
                session.setExpiry();

                return response;
            } catch (IOException e) {
                Log.d("er", " 5 " + e.getMessage());
                response = "error general";
                serverResponse = response;
            }
        }
        return serverResponse;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Arrays.copyOf into String[] throws ArrayStoreException if any parameter is not a String.
        return connect(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The connection is null when the URL was malformed, so it is checked before
        // disconnecting.
        if (connection != null) {
            connection.disconnect();
        }
        // With a null handler no message is sent; callers then take the result from get().
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.obj = response;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
