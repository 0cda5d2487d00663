/*
 * Backs a Gallery. setImages swaps in the list and starts a fresh ImageLoaderTask; each downloaded
 * bitmap makes the task call notifyDataSetChanged, and getView then reads it by position, so a
 * slot stays blank until its image has arrived.
 */
package nl.obbetix.custom.feedback;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The images of the shown vehicle, filled in as its loader task downloads them.
 */
final class ImageGalleryAdapter extends BaseAdapter {
    final Context context;
    private ArrayList images = new ArrayList();
    private ImageLoaderTask loaderTask;

    ImageGalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Shows these images and starts downloading them.
     */
    final void setImages(ArrayList images) {
        this.images = images;
        // A new task on every call, since an AsyncTask instance can execute only once.
        loaderTask = new ImageLoaderTask(this);
        // The list must hold only VehicleImage objects, or toArray throws ArrayStoreException.
        loaderTask.execute((VehicleImage[]) images.toArray(new VehicleImage[images.size()]));
        notifyDataSetChanged();
    }

    /**
     * Null until setImages has run; before that getCount is 0, so getView does not reach it.
     */
    final ImageLoaderTask getLoaderTask() {
        return loaderTask;
    }

    @Override
    public final int getCount() {
        return images.size();
    }

    @Override
    public final Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A view handed back by the Gallery is reused, so its layout and bitmap are set again each
        // time.
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.FILL_PARENT));
        image.setAdjustViewBounds(true);
        // getBitmap gives null for a position not yet downloaded, which also clears an old image
        // from a reused view.
        image.setImageBitmap(loaderTask.getBitmap(position));
        return image;
    }
}
