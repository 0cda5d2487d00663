/*
 * Stops the image downloads, then clears the owner's views.
 */
package nl.obbetix.custom.feedback;

import android.view.View;

/**
 * Closes the vehicle's detail page, back to the list.
 */
final class BackClickListener implements View.OnClickListener {

    final VehicleListView owner;

    BackClickListener(VehicleListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The download is cancelled before the page goes, so it stops fetching for a removed page.
        owner.galleryAdapter.getLoaderTask().cancel(true);
        owner.removeAllViews();
    }
}
