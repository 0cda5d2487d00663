package nl.obbetix.custom.session;

import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import nl.obbetix.custom.model.Task;
import nl.obbetix.custom.parser.TaskJson;
import nl.obbetix.custom.request.HttpRequestTask;

final class TaskClickListener implements View.OnClickListener {
  private final Task     task;
  final TaskView         taskView;

  TaskClickListener(TaskView tV, Task t) {
    taskView = tV;
    task = t;
  }

  /**
   * An expired session is ended instead of opening the task. Completed tasks show their already
   * filled details with no request. Otherwise the details load from the server, or in demo mode
   * from asset Demo/task_<id>.json.
   */
  @Override
  public void onClick(View v2) {

    String inputStream;

    if (taskView.session.isExpired()) {

      taskView.progressBar.setIndeterminate(true);

      taskView.endExpiredSession();
    } else {
      if (task.isCompleted()) {
        taskView.showTaskDetails(task);
        taskView.flipper.showNext();
      } else {
        if (TaskView.isDemoMode() == false) {
          // normal json handling

          JsonTaskHandler h = new JsonTaskHandler(this, task);
          taskView.session.getCookieManager();
          JSONObject t = TaskJson.buildTaskRequest(task.getTaskId());
          inputStream = t.toString();

          // From here the local name task shadows the field; the handler already holds the field's
          // task.
          HttpRequestTask task = new HttpRequestTask(h, inputStream, 3, taskView.session);
          task.execute(new String[]{taskView.session.getServiceUrl()});

          taskView.setLoading(true);
        } else {

          taskView.setLoading(false);

          try {
            // demo tasks are read from bundled assets by task id
            InputStream is = taskView.session.getContext().getAssets().open(
                "Demo/task_" + task.getTaskId() + ".json");

            inputStream = TaskView.readStream(is);

            JSONObject fp;
            try {
              fp = new JSONObject(inputStream);

              Log.d("json2OO", "neo object " + fp.toString());
              Log.d("json2OO", "neo object " + task.getTaskId());

              TaskJson.fillTask(task, fp);
              // Marking the task completed makes later clicks show it from memory.
              task.markCompleted();
              taskView.showTaskDetails(task);
              taskView.flipper.showNext();

            } catch (JSONException e) {
              // not valid json: show the response as error
              taskView.showError(inputStream);
            }

          } catch (IOException e) {
            // Only a trace is printed. Loading was already switched off, so the list stays usable.
            e.printStackTrace();
          }

        }
      }
    }

  }
}
