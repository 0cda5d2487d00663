/*
 * Moves the detail flipper to the following vehicle. It stops and resets the gallery's image
 * loader, reads the shown page's position from its tag, starts loading the next vehicle and drops
 * the oldest page.
 */
package nl.obbetix.custom.feedback;

import android.view.View;

final class NextClickListener
    implements android.view.View.OnClickListener
{

    final VehicleListView owner;

    NextClickListener(VehicleListView owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        owner.galleryAdapter.getLoaderTask().cancel(true);
        owner.galleryAdapter.getLoaderTask().reset();
        int position = ((Integer)owner.detailFlipper.getCurrentView().getTag()).intValue();
        // Past the last index, or on a negative tag, it wraps to 0: with 5 vehicles, position 4
        // loads vehicle 0.
        if(position >= 0 && position < owner.vehicles.size() - 1)
        {
            owner.loadVehicle(position + 1);
            owner.detailFlipper.removeViewAt(0);
            owner.detailFlipper.showNext();
        } else
        {
            owner.loadVehicle(0);
            owner.detailFlipper.removeViewAt(0);
            owner.detailFlipper.showNext();
        }
        owner.detailScroll.scrollTo(0, 0);
    }
}
