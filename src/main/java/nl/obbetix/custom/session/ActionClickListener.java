/*
 * Handles a tap on a task's confirm action. In demo mode the task is dropped from the session's
 * list at once, with a confirmation toast and a redrawn list. Otherwise, while the session is
 * live, a ConfirmTask request runs and reports back through an ActionHandler that updates the same
 * TaskView. An expired session is ended instead.
 */
package nl.obbetix.custom.session;

import android.view.View;
import android.widget.Toast;

import nl.obbetix.res.StringIds;
import nl.obbetix.custom.model.Task;
import nl.obbetix.custom.request.ConfirmTask;

final class ActionClickListener
   implements View.OnClickListener
{
   final TaskView owner;
   private final Task entry;
   
   ActionClickListener(TaskView taskView, Task task)
   {
      super();
      owner = taskView;
      entry = task;
   }
   
   @Override
   public final void onClick(View view)
   {
      if (TaskView.demoMode) {
         owner.setLoading(false);
         Toast.makeText(owner.context, StringIds.taskConfirmed, Toast.LENGTH_LONG).show();
         owner.session.removeEntry(entry.getTaskId());
         owner.removeAllViews();
         owner.showTaskList();
      } else if (!owner.session.isExpired()) {
         // Progress is reset to 0 of 1 so the handler's step and finish messages start from an
         // empty bar.
         owner.progressBar.setProgress(0);
         owner.progressBar.setMax(1);
         final ActionHandler handler = new ActionHandler(this, entry);
         if (owner.session.isExpired()) {
            owner.endExpiredSession();
         } else {
            new ConfirmTask(handler, owner.session, entry).execute();            
            }
         // Loading starts after the request is launched; the handler's finish, error or other
         // messages turn it off again.
         owner.setLoading(true);
      } else {
         owner.progressBar.setIndeterminate(true);
         owner.endExpiredSession();
         }
   }
}
