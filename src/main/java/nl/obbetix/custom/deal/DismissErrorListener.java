/*
 * Dismisses the card error dialog that DealResultHandler shows for an invalid or blocked card, and
 * leaves all deal state unchanged.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class DismissErrorListener implements DialogInterface.OnClickListener {
    final DealResultHandler handler;
    
    DismissErrorListener(DealResultHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
