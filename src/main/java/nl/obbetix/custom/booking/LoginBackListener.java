/*
 * Back button of the login screen: shows the location screen again, then removes the screen tagged
 * "login".
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class LoginBackListener implements View.OnClickListener {
    final AppointmentView activity;

    LoginBackListener(AppointmentView activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showLocationScreen();
        activity.removeScreenByTag("login");
    }

}
