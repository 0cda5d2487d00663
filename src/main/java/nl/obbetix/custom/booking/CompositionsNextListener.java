/*
 * Click handler for moving on from the composition choice in AppointmentView: with a composition
 * chosen it calls showDate and then showNextScreen, otherwise it only shows a message and stays.
 * It reads the choice from the screen's shared data object.
 */
package nl.obbetix.custom.booking;

import android.view.View;

import nl.obbetix.res.StringIds;

final class CompositionsNextListener implements View.OnClickListener {

    final AppointmentView screen;

    CompositionsNextListener(AppointmentView screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View button) {
        // An empty composition id means none is chosen, so the user is asked to select one
        // first.
        if (!screen.data.getSelectedCompositionId().equals("")) {
            screen.showDate();
            screen.showNextScreen();
        } else {
            screen.showMessage(screen.context.getString(StringIds.selectionRequiredMessage));
        }
    }
}
