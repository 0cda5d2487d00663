/*
 * Passes the stored vehicle's title and e-mail to the owner's form, then slides to it.
 */
package nl.obbetix.custom.feedback;

import android.view.View;

/**
 * Opens the contact form for the vehicle.
 */
final class ContactClickListener implements View.OnClickListener {

    final VehicleListView owner;
    private final Vehicle vehicle;

    ContactClickListener(VehicleListView owner, Vehicle vehicle) {
        this.owner = owner;
        this.vehicle = vehicle;
    }

    @Override
    public final void onClick(View v) {
        // The form is filled before the slide, so it already shows this vehicle when it comes into
        // view.
        owner.showEmailForm(vehicle.getTitle(), vehicle.getEmail());
        owner.slideToNext();
    }
}
