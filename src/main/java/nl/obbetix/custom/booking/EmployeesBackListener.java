/*
 * Leaves the employee screen, drops it by its "Employees" tag and resets the model's employee
 * index to -1, the same value the any-employee button sets.
 */
package nl.obbetix.custom.booking;

import android.view.View;

final class EmployeesBackListener implements View.OnClickListener {
  final AppointmentView owner;
  
  EmployeesBackListener(AppointmentView owner) {
    this.owner = owner;
  }
  
  public final void onClick(View view) {
    this.owner.flipper.showPrevious();
    this.owner.removeScreenByTag("Employees");
    this.owner.data.setSelectedEmployeeIndex(-1);
  }
}
