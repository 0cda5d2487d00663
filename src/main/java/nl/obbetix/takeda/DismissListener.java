/*
 * Dialog button handler that only dismisses the dialog and leaves the activity running; ObbeTix
 * uses it for the resume notification.
 */
package nl.obbetix.takeda;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnClickListener {
	final ObbeTix activity;
	
	DismissListener(final ObbeTix activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
