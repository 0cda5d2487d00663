/*
 * Downloads each VehicleImage in array order on AsyncTask's worker thread and writes it as a PNG.
 * Each bitmap goes through publishProgress, so the SparseArray is written only on the main thread,
 * where the adapter reads it. The cache file name uses the array index, not getNumber.
 */
package nl.obbetix.custom.feedback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a vehicle's images one by one, keeps each and writes it to the cache as temp<index>,
 * where GalleryItemClickListener opens it full size.
 */
final class ImageLoaderTask extends AsyncTask<VehicleImage, Object, Void> {
    private final ImageGalleryAdapter adapter;
    private final SparseArray bitmaps = new SparseArray();

    ImageLoaderTask(ImageGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    final Bitmap getBitmap(int index) {
        return (Bitmap) bitmaps.get(index);
    }

    /**
     * Forgets the images downloaded so far.
     */
    final void reset() {
        // Only the kept bitmaps go; the cache files stay.
        bitmaps.clear();
    }

    @Override
    protected Void doInBackground(VehicleImage... images) {
        // isCancelled is checked before each image, so a cancel takes effect at the next image at
        // the latest.
        for (int index = 0; index < images.length && !isCancelled(); index++) {
            try (InputStream in = new URL(images[index].getUrl()).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                try (OutputStream out = new FileOutputStream(new File(adapter.context.getCacheDir(), "temp" + index))) {
                    // Quality 100 has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // Published after the file is written, so a shown thumbnail's full-size file
                // already exists.
                publishProgress(index, bitmap);
            } catch (Exception e) {
                // A failure in download, decoding or writing skips only this index, which stays
                // without a bitmap.
                Log.d("ImageLoaderTask", images[index].getUrl() + ": " + e);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... loaded) {
        // loaded[0] is the index and loaded[1] the bitmap, in the order passed to publishProgress.
        bitmaps.put((Integer) loaded[0], loaded[1]);
        adapter.notifyDataSetChanged();
    }
}
