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
      // An expired session is ended, with indeterminate progress, instead of showing the
      // details.
      if (owner.session.isExpired()) {
         owner.progressBar.setIndeterminate(true);
         owner.endExpiredSession();
      } else {
         owner.showPreviousScreen();
         owner.removeViewByTag("mijnTakenDetailsConfirm");
         }
   }
}
