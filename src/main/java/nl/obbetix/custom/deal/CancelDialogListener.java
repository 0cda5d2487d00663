/*
 * Positive-button handler for the deal-used dialog in the card flow; Android dismisses the dialog
 * on that press, so onClick has no work of its own.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	final ActionClickListener parentListener;
	
	CancelDialogListener(ActionClickListener parentListener)
	{
		this.parentListener = parentListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, final int which) {
	}
}
