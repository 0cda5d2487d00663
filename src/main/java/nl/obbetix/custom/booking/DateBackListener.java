/*
 * Leaves the date screen and clears the selected date, so OccupationClickListener's empty check
 * rejects going on until a day is picked again.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class DateBackListener implements View.OnClickListener {
  final AppointmentView owner;
  
  DateBackListener(AppointmentView owner) {
    this.owner = owner;
  }
  
  public final void onClick(View view) {
    this.owner.flipper.showPrevious();
    this.owner.removeScreenByTag("date");
    this.owner.data.setSelectedDate("");
  }
}
