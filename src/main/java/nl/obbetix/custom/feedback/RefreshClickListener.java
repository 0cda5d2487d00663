package nl.obbetix.custom.feedback;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final VehicleListView owner;

    RefreshClickListener(VehicleListView listener) {
        owner = listener;
    }

    @Override
    public final void onClick(View v) {
        owner.loadFeed();
    }

}
