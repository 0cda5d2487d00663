/*
 * Applies the outcome of a task confirmation to the TaskView, reached through the click listener.
 * What 1 means finished: a null obj is success, giving a toast, the entry removed and the list
 * redrawn, while a String obj is an error text to show. What 2 advances the bar by one, 3 fills
 * it, and any other code just ends loading.
 */
package nl.obbetix.custom.session;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import nl.obbetix.res.StringIds;
import nl.obbetix.custom.model.Task;

final class ActionHandler extends Handler
{
   final ActionClickListener owner;
   private final Task entry;
   
   ActionHandler(ActionClickListener listener, Task task)
   {
      super();
      owner = listener;
      entry = task;
   }
   
   @Override
   public final void handleMessage(Message msg)
   {
      if (msg.what == 1) {
			if(msg.obj == null) {
				owner.owner.setLoading(false);
				Toast.makeText(owner.owner.context, StringIds.taskConfirmed, Toast.LENGTH_LONG).show();
				owner.owner.session.removeEntry(entry.getTaskId());
				owner.owner.removeAllViews();
				owner.owner.showTaskList();
			} else {
				owner.owner.showError((String)msg.obj);
			}
		} else if(msg.what == 2) {
			owner.owner.progressBar.setProgress(owner.owner.progressBar.getProgress()+1);
		} else if(msg.what == 3) {
			owner.owner.progressBar.setProgress(owner.owner.progressBar.getMax());
		} else {

		    owner.owner.setLoading(false);
		}
   }
}
