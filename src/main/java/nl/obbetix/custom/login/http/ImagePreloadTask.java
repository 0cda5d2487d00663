/*
 * Downloads every image whose URL is a key of the caller's map and writes the decoded bitmap back
 * under the same key, wrapped in a SoftReference, on the AsyncTask worker thread. loadImages runs
 * from doInBackground, and each stored bitmap triggers publishProgress. onProgressUpdate turns
 * that into an empty message with what 1 on the UI thread. The map is updated in place, so the
 * message carries no data and the handler has to read the map itself.
 */
package nl.obbetix.custom.login.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;

public final class ImagePreloadTask extends AsyncTask {

    private Handler handler = null;
    /**
     * Keys must be URL strings. Values are replaced with SoftReference objects as images load, so
     * the garbage collector may clear them later and readers must expect get() to return null.
     */
    private HashMap images = null;

    public ImagePreloadTask(Handler handler, HashMap images) {
        this.images = images;
        this.handler = handler;
    }

    /**
     * Only keys already in the map are written. That replaces a value without changing the map's
     * structure, so calling put while iterating keySet does not throw
     * ConcurrentModificationException.
     */
    private Void loadImages() {

        for (Iterator it = images.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            Bitmap bitmap = null;
            byte[] bb2 = null;
            // Counts attempts whose bytes failed to decode. With the limit of five and a 500 ms
            // pause after each failure, an image that never decodes costs five downloads and about
            // 2.5 seconds of sleep.
            int x = 0;
            try {
                // retry up to five times while the downloaded data does not decode
                while (x < 5 && bitmap == null) {
                    Log.d("url", "xm " + key);
                    URL u = new URL(key);
                    URLConnection ucon = u.openConnection();
                    URL url = new URL(key);
                    HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                    httpConn.setRequestProperty("Accept-Encoding","gzip");
                    httpConn.setAllowUserInteraction(false);
                    httpConn.connect();

                    InputStream in = new BufferedInputStream(ucon.getInputStream());
                    ByteArrayOutputStream bout = new ByteArrayOutputStream();
                    // The stream is buffered, so reading one byte at a time here does not mean one
                    // network read per byte.
                    int n = in.read();
                    Log.d("url", "xmxm "+n);
                    while ( n!=-1 ) {
                        bout.write(n);
                        bout.flush();
                        n = in.read();
                    }
                    Log.d("url", "xmxm "+n);
                    byte[] response = bout.toByteArray();
                    bb2 = response;
                    Log.d("url", "buffer " + bb2.length);
                    ucon.getInputStream().close();
                    bout.close();
                    in.close();
                    bitmap = BitmapFactory.decodeByteArray(bb2, 0, bb2.length);
                    if (bitmap == null) {
                        x++;
                        try {
                            Thread.sleep(500);
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (bitmap != null) {
                    images.put(key, new SoftReference(bitmap));
                    publishProgress(new Integer[0]);
                }
            }
            catch (MalformedURLException mue) {
                Log.d("imageshow", "fetching failed " + mue.getMessage());
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                Log.d("imageshow", "fetching failed " + ioe.getMessage());

            }
            catch (OutOfMemoryError err) {
                // An out-of-memory failure on one image is logged and a collection is requested,
                // then the loop moves on to the next key.
                Log.d("ObbeTix", "fetching image error: " + err.getMessage());
                System.gc();
            }
            finally {
                // Runs for every key, whatever happened above. If any bytes were read, they are
                // decoded again; when that succeeds, the entry is replaced with a new
                // SoftReference and another progress message is sent.
                Log.d("xm", "mpika edo");
                if(bb2 != null){
                    Bitmap image = BitmapFactory.decodeByteArray(bb2,0, bb2.length);
                    if (image != null) {
                        images.put(key, new SoftReference(image));
                        publishProgress(new Integer[0]);
                    }
                }
            }
        }
        return null;
    }

    protected final Object doInBackground(Object obj[]) {
        return loadImages();
    }

    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object... progress) {
        // The cast holds because publishProgress is only called with an Integer array, which the
        // varargs call passes through unchanged.
        super.onProgressUpdate((Integer[])progress);
        if (handler != null) {
            Message message = new Message();
            message.what = 1;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
