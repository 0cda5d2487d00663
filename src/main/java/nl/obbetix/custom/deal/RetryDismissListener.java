/*
 * Closes the error dialog for a failed card entry, then returns the screen flipper to its first
 * child and refreshes the action button, the same end state as the success path.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class RetryDismissListener implements DialogInterface.OnClickListener {
    final DealResultHandler handler;
    
    RetryDismissListener(DealResultHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        DealView.screenFlipper.setDisplayedChild(0);
        DealView.updateActionButton();
    }
}
