/*
 * Reuses FeedLoadTask.parse on the worker thread and hands one Vehicle, or null, to
 * VehicleLoadCallback on the main thread.
 */
package nl.obbetix.custom.feedback;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Downloads a vehicle's detail feed (the stock feed's form, one vehicle); null when that fails.
 */
final class VehicleLoadTask extends AsyncTask<String, Void, Vehicle> {
    private final VehicleLoadCallback callback;
    private final DataSource dataSource;

    VehicleLoadTask(VehicleLoadCallback callback, DataSource dataSource) {
        this.callback = callback;
        this.dataSource = dataSource;
    }

    @Override
    protected Vehicle doInBackground(String... urls) {
        ArrayList vehicles = FeedLoadTask.parse(urls[0], dataSource);
        // A feed with several vehicles yields the first; an empty one counts as failure, like a
        // failed download.
        return vehicles == null || vehicles.isEmpty() ? null : (Vehicle) vehicles.get(0);
    }

    @Override
    protected void onPostExecute(Vehicle vehicle) {
        callback.loaded(vehicle);
    }
}
