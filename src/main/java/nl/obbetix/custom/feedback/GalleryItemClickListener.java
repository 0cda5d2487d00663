/*
 * Each entry of items is a list whose element 0 is the dialog title and element 1 the cache file
 * name. The tapped position picks one, its file is decoded from the cache dir and shown in an
 * AlertDialog with a close button.
 */
package nl.obbetix.custom.feedback;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import nl.obbetix.base.AppConfig;

/**
 * Shows the tapped image full size under its caption ("n van N"), from the file that the
 * gallery's loader wrote.
 */
final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

    final VehicleListView owner;
    private final ArrayList items;

    GalleryItemClickListener(VehicleListView owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ArrayList item = (ArrayList) items.get(position);
        ImageView image = new ImageView(owner.context);
        image.setAdjustViewBounds(true);
        // If the loader has not written the file yet, decodeFile returns null and the dialog shows
        // no image.
        image.setImageBitmap(BitmapFactory.decodeFile(new File(owner.context.getCacheDir(), (String) item.get(1)).getPath()));
        new AlertDialog.Builder(owner.context)
                .setTitle((String) item.get(0))
                .setView(image)
                .setPositiveButton(AppConfig.closeButtonText, null)
                .show();
    }
}
