/*
 * Restarts the feed load on VehicleListView when the refresh button on its error screen is
 * pressed.
 */
package nl.obbetix.custom.feedback;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final VehicleListView owner;

    RefreshClickListener(VehicleListView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.loadFeed();
    }

}
