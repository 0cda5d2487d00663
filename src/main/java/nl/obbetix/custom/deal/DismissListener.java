/*
 * Closes the dialog when its button is pressed; used for validation messages.
 */
package nl.obbetix.custom.deal;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

}
