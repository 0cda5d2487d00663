/*
 * Loads the deal image off the UI thread and posts the Bitmap, possibly null, to a Handler as a
 * what 4 message, which DealResultHandler shows and saves.
 */
package nl.obbetix.custom.deal.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import nl.obbetix.base.ImageStorage;
import nl.obbetix.custom.deal.DealView;

public final class DealImageTask extends AsyncTask<String, Void, Object> {
    int started = 0;
    private Bitmap bitmap;
    private Handler handler;
    
    public DealImageTask(Handler handler) {
        super();
        this.handler = handler;
    }
    
    @Override
    protected final Object doInBackground(String... urls) {
        // The first value is the image URL.
        String imageUrl = urls[0];
        // The first run on this object loads from the URL and sets started to 1. Any later run
        // ignores the URL and decodes the file at DealView.imagePath.
        if (0 == started) {
            started = 1;
            bitmap = ImageStorage.loadBitmap(imageUrl);
        } else {
            bitmap = BitmapFactory.decodeFile(DealView.imagePath);
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;
        if (handler != null) {
            Message message = new Message();
            message.what = 4;
            message.obj = bitmap;
            message.setTarget(handler);
            message.sendToTarget();
        }
    }
}
