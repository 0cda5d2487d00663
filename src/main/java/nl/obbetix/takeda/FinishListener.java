/*
 * Dialog button handler that finishes the activity; the load-error dialog uses it, so closing that
 * alert also closes the app.
 */
package nl.obbetix.takeda;

import android.content.DialogInterface;

final class FinishListener implements android.content.DialogInterface.OnClickListener {
	
	final ObbeTix activity;
	
	FinishListener(final ObbeTix activity) {
			this.activity = activity;
		}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}
}
