/*
 * Main-thread end of VehicleLoadTask.
 */
package nl.obbetix.custom.feedback;

/**
 * Shows the loaded vehicle's detail page; when it cannot be had the list stays.
 */
final class VehicleLoadCallback {
    final VehicleListView owner;
    private final int position;

    VehicleLoadCallback(VehicleListView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    final void loaded(Vehicle vehicle) {
        // The loading state is cleared on success and failure alike; on null nothing else changes.
        owner.setLoading(false);
        if (vehicle != null) {
            // position is the list row captured when the load began.
            owner.currentVehicle = vehicle;
            owner.showVehicleDetail(position, vehicle);
            owner.slideToNext();
        }
    }
}
