/*
 * Starts a document download from a click. It ends an expired session, refuses when external
 * storage is not mounted, and otherwise marks the owner as loading and asks for confirmation. Both
 * dialog buttons share one ConfirmDialogListener that carries the task.
 */
package nl.obbetix.custom.session;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import nl.obbetix.resources.StringIds;
import nl.obbetix.custom.model.Task;

final class ConfirmDialogClickListener implements View.OnClickListener {
	final TaskView owner;
	private final Task document;

	ConfirmDialogClickListener(TaskView wrapper, Task doc) {
		owner = wrapper;
		this.document = doc;
	}

	@Override
	public final void onClick(View v) {
		// An expired session is ended instead of offering the download.
		if (this.owner.session.isExpired()) {
			this.owner.progressBar.setIndeterminate(true);
			this.owner.endExpiredSession();
		} else {
			// Only the MEDIA_MOUNTED state passes. Read-only or removed storage just shows a toast
			// and leaves loading unchanged.
			if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				Toast.makeText(this.owner.context, StringIds.storageUnavailableMessage, Toast.LENGTH_LONG).show();
			} else {
				this.owner.setLoading(true);
				DialogInterface.OnClickListener dialogClickListener = new ConfirmDialogListener(this, this.document);

				AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.context);

				String alertMsg = this.owner.context.getString(StringIds.saveLocationPrefix);

				// The message is the prefix text, the owner's package name and then the suffix
				// text. The package name is the folder that PdfDownloadHandler writes the file
				// under.
				builder.setMessage(alertMsg + this.owner.packageName + this.owner.context.getString(StringIds.saveLocationSuffix))
						.setNegativeButton("Annuleren", dialogClickListener)
						.setPositiveButton("OK", dialogClickListener).show();
			}
		}
	}
}
