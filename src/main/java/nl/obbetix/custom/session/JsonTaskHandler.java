/*
 * Receives the task details response. Code 1 carries the response text in obj, which is parsed as
 * JSON, filled into the task and shown as a new details screen. Any other code only hides the
 * loading overlay.
 */
package nl.obbetix.custom.session;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.custom.model.Task;
import nl.obbetix.custom.parser.TaskJson;

final class JsonTaskHandler extends Handler {
  private final Task     task;
  final TaskClickListener clickListener;

  JsonTaskHandler(TaskClickListener listener, Task t) {
    clickListener = listener;
    task = t;
  }

  @Override
  public void handleMessage(Message inputMessage) {

    if (inputMessage.what == 1) {
      clickListener.taskView.setLoading(false);

      JSONObject fp;
      try {
        fp = new JSONObject((String) inputMessage.obj);

        Log.d("json2", "neo object " + fp.toString());

        TaskJson.fillTask(task, fp);

        // Marking the task completed lets a later click show these details again without a
        // request.
        task.markCompleted();
        clickListener.taskView.showTaskDetails(task);
        clickListener.taskView.flipper.showNext();

      } catch (JSONException e) {
        // not valid json: show the response as error
        clickListener.taskView.showError((String) inputMessage.obj);
      }
    } else {
      clickListener.taskView.setLoading(false);
    }
  }
}
