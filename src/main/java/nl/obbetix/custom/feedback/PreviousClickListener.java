/*
 * Goes to the previous vehicle: it cancels and clears the current image downloads first, so no old
 * image lands on the new page, then scrolls the details to the top.
 */
package nl.obbetix.custom.feedback;

import android.view.View;

final class PreviousClickListener implements View.OnClickListener {

    final VehicleListView owner;

    PreviousClickListener(VehicleListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.galleryAdapter.getLoaderTask().cancel(true);
        owner.galleryAdapter.getLoaderTask().reset();
        owner.showPreviousVehicle();
        owner.detailScroll.scrollTo(0, 0);
    }
}
