/*
 * Logs out by showing the location screen and blanking the stored username and password when
 * clearCredentialsOnLogout is set. It then removes the login and compositions screens and sets the
 * selection to -1, so getSelectedCompositionId returns an empty string.
 */
package nl.obbetix.custom.booking;

import android.content.SharedPreferences;
import android.view.View;

final class LogoutClickListener implements View.OnClickListener {

    final AppointmentView screen;

    LogoutClickListener(AppointmentView appointmentView) {
        this.screen = appointmentView;
    }

    @Override
    public final void onClick(View v) {
        screen.showLocationScreen();

        if (AppointmentView.clearCredentialsOnLogout) {
            SharedPreferences.Editor editor = screen.preferences.edit();
            editor.putString("flexxisUsername", "");
            editor.putString("flexxisPassword", "");
            editor.commit();
        }

        screen.removeScreenByTag("login");
        screen.removeScreenByTag("compositions");
        screen.data.setSelectedIndex(-1);
    }
}
