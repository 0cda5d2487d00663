package nl.obbetix.custom.session;

import android.view.View;

final class DetailsClickListener
   implements View.OnClickListener
{
   final TaskView owner;
   
   DetailsClickListener(TaskView taskView)
   {
      super();
      owner = taskView;
   }
   
   @Override
   public final void onClick(View view)
   {
      // An expired session triggers a re-sync with indeterminate progress instead of showing
      // details.
      if (owner.session.isExpired()) {
         owner.progressBar.setIndeterminate(true);
         owner.syncTasks();
      } else {
         owner.showTaskDetails();
         owner.removeViewByTag("mijnTakenDetailsConfirm");
         }
   }
}
