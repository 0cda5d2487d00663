package nl.obbetix.custom.booking;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {

    final AppointmentView screen;

    ResetClickListener(AppointmentView appointmentView) {
        this.screen = appointmentView;
    }

    @Override
    public final void onClick(View v) {
        // Move on with the flow
        screen.removeAllViews();
        // Same restart as after exporting an event: login unless the flag is set, otherwise
        // the locations. The model is reset afterwards.
        screen.resetWeek();

        if (!AppointmentView.restartAtLocations) {
            screen.startLogin();
        } else {
            screen.showLocations();
        }
        screen.data.reset();
    }
}
