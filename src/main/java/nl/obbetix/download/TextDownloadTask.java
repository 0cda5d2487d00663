/*
 * Fetches the text behind a URL on a background thread and passes it to a Handler on the UI
 * thread. doInBackground hands the first URL to download, which opens an HttpURLConnection, sets
 * the User-Agent when one was given and reads the body through readStream. onPostExecute then
 * wraps the text in a message with what 1, or null after an I/O failure.
 */
package nl.obbetix.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asynchronous Download of Text
 * 
 */
public final class TextDownloadTask extends AsyncTask {

    // die EventLoop
    private Handler handler;
    private String userAgent;

    public TextDownloadTask(final Handler handler, final String userAgent) {
        this.handler = handler;
        this.userAgent = userAgent;
    }

    /**
     * readLine drops line terminators and they are not added back, so a body "a\nb" comes back as
     * "ab". An IOException partway through returns whatever was read so far.
     */
    private static String readStream(final InputStream is) {
        String line;

        final StringBuilder sb = new StringBuilder();
        final BufferedReader br = new BufferedReader(new InputStreamReader(is), 1000);
        try {
            line = br.readLine();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private String download(final String... url) {
        HttpURLConnection con;
        String result;
        try {
            con = (HttpURLConnection) new URL(url[0]).openConnection();
            // set UA
            if (userAgent != null) {
                con.setRequestProperty("User-Agent", userAgent);
            }
            result = readStream(con.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            // null lets the handler tell a failed download apart from an empty body, which arrives
            // as "".
            result = null;
        }
        return result;
    }

    @Override
    protected Object doInBackground(final Object... url) {
        return download((String[]) url);
    }

    @Override
    protected void onPostExecute(final Object result) {
        // Without a handler the result is simply dropped.
        if (handler != null) {
            // callback Message machen :D
            final Message downloadedMessage = new Message();
            downloadedMessage.what = 1;
            downloadedMessage.obj = result;
            // Geil, damit der Handler sich um die Message kümmert :-)
            downloadedMessage.setTarget(handler);
            downloadedMessage.sendToTarget();

        }
    }

}
