/*
 * Positive-button handler for the deal-used dialog in the details flow; pressing it only lets
 * Android dismiss the dialog.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {

	final ActionClickListener parentListener;
	
	OkDialogListener(ActionClickListener parentListener)
	{
		this.parentListener = parentListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		return;
	}
	
}
