package nl.obbetix.download;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.URL;

import nl.obbetix.resources.ViewIds;

/**
 * 
 * Image Download Task
 * 
 */
public final class ImageDownloadTask extends AsyncTask {

    // Image das in der ImageView soll
    private ImageView image;

    private Handler handler;
    // als optional .... da wir eine Loading-Animationen haben
    private ProgressBar progress;

    /**
     * The image must already have a parent, because the progress bar is looked up there. The bar
     * is shown as soon as the task is created, before execute.
     */
    public ImageDownloadTask(final ImageView image) {
        this.image = image;
        final View parentView = (View) image.getParent();
        progress = (ProgressBar) parentView.findViewById(ViewIds.progressBar);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any exception, including a malformed URL, is logged and gives null. "src name" is only a
     * label passed to createFromStream.
     */
    private static Drawable downloadDrawable(final String... url) {

        Drawable drawable = null;
        try {
            final InputStream is = (InputStream) new URL(url[0]).getContent();
            drawable = Drawable.createFromStream(is, "src name");
            is.close();

        } catch (Exception e) {
            Log.e("AsyncImageDownloader", "ERROR: " + e.getMessage());
        }

        return drawable;
    }

    @Override
    protected Object doInBackground(final Object... url) {
        // As with text downloads, the params array must be a String[].
        return downloadDrawable((String[]) url);
    }

    /* diese Methode nur. wenn es fetig ist! UI Thread hokus pokus eben */
    @Override
    protected void onPostExecute(final Object result) {
        // This runs on the UI thread, so views may be changed here. A null result means the
        // download failed.
        final Drawable resultDrawable = (Drawable) result;
        // The progress bar is hidden only when an image was set. In the other cases it stays
        // visible.
        if (resultDrawable == null || image == null) {
            if (handler != null) {
                // callback Message machen :D
                final Message imageDownloadedMessage = new Message();
                // muss ein Drawable sein!!!!
                imageDownloadedMessage.obj = resultDrawable;
                // Geil, damit der Handler sich um die Message kümmert :-)
                imageDownloadedMessage.setTarget(handler);
                imageDownloadedMessage.sendToTarget();

            } else {
                Log.e("AsyncImageDownloader", "Image or result are empty!");
            }
        } else {
            // Setze in die UI ein
            image.setImageDrawable(resultDrawable);
            // und Invisible
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
    }
}
