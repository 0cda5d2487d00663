/*
 * Blocks touches on the view it is set on by reporting every touch event as handled.
 */
package nl.obbetix.custom.session;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumer implements View.OnTouchListener {
  final TaskView taskView;

  TouchConsumer(TaskView tV) {
    taskView = tV;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true; // consume all input
  }
}
