/*
 * Mirrors the verification check box into the confirm control. Each click enables the control when
 * the box ends up checked and disables it otherwise, so confirming needs a ticked box.
 */
package nl.obbetix.custom.session;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxEnabler implements View.OnClickListener {
  private final CheckBox checkBox;
  private final View     confirmButton;
  final TaskView         taskView;

  CheckBoxEnabler(TaskView taskView, CheckBox checkBox, View confirmButton) {
    this.taskView = taskView;
    this.checkBox = checkBox;
    this.confirmButton = confirmButton;
  }

  @Override
  public void onClick(View v) {
    if (checkBox.isChecked()) {
      confirmButton.setEnabled(true);
    } else {
      confirmButton.setEnabled(false);
    }
  }
}
