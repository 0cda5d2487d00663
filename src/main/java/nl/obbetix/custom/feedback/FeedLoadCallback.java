/*
 * Runs on the main thread after FeedLoadTask. A null list, meaning the download or parse failed,
 * swaps the list for the error view; otherwise the list is stored, the adapter rebuilt and the
 * empty notice shown for zero vehicles.
 */
package nl.obbetix.custom.feedback;

import android.view.View;

import java.util.ArrayList;

/**
 * Shows the loaded stock list, or the error view with its refresh button.
 */
final class FeedLoadCallback {
    final VehicleListView owner;

    FeedLoadCallback(VehicleListView owner) {
        this.owner = owner;
    }

    final void loaded(ArrayList vehicles) {
        if (vehicles == null) {
            owner.setLoading(false);
            owner.errorLayout.setVisibility(View.VISIBLE);
            owner.listView.setVisibility(View.GONE);
        } else {
            owner.vehicles = vehicles;
            owner.updateAdapter();
            owner.setEmptyNoticeVisible(vehicles.isEmpty());
        }
    }
}
