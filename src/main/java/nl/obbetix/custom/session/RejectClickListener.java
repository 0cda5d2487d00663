/*
 * Rejects one task on a tap. In demo mode the task is dropped locally. With a live session a
 * RejectTask runs, and a RejectHandler holding the same task finishes the work. An expired session
 * is ended instead.
 */
package nl.obbetix.custom.session;

import android.view.View;
import android.widget.Toast;

import nl.obbetix.res.StringIds;
import nl.obbetix.custom.model.Task;
import nl.obbetix.custom.request.RejectTask;

final class RejectClickListener
   implements View.OnClickListener
{


   final TaskView owner;
   private final Task entry;
   
   RejectClickListener(TaskView taskView, Task task)
   {
      super();
      owner = taskView;
      entry = task;
   }

   
   @Override
   public final void onClick(View view)
   {
      // Demo mode rejects locally: the task is dropped from the list without any request.
      if (TaskView.demoMode) {
         owner.setLoading(false);
         Toast.makeText(owner.context, StringIds.taskRejected, Toast.LENGTH_LONG).show();
         // Removing the entry before showTaskList keeps the rejected task out of the rebuilt list.
         owner.session.removeEntry(entry.getTaskId());
         owner.removeAllViews();
         owner.showTaskList();
      } else if (!owner.session.isExpired()) {
         owner.progressBar.setProgress(0);
         // Max of 1 lets a single progress message or completion fill the bar.
         owner.progressBar.setMax(1);
         final RejectHandler handler = new RejectHandler(this, entry);
         if (owner.session.isExpired()) {
            owner.endExpiredSession();
         } else {
            new RejectTask(handler, owner.session, entry.getTaskId()).execute();
            }
         // Loading is switched on for both inner branches; RejectHandler turns it off on a code 1
         // success or an unknown code.
         owner.setLoading(true);
      } else {
         // The bar spins indeterminately while the expired session is ended, and no reject request
         // is sent.
         owner.progressBar.setIndeterminate(true);
         owner.endExpiredSession();
         }
   }
}
