/*
 * Handles the confirm dialog's buttons. OK sends a document request for the task to the session's
 * service URL through HttpRequestTask, and a PdfDownloadHandler receives the reply. Cancel, and OK
 * in demo mode, close the dialog and clear loading.
 */
package nl.obbetix.custom.session;

import android.content.DialogInterface;
import android.os.Handler;

import nl.obbetix.custom.parser.TaskJson;
import nl.obbetix.custom.model.Task;
import nl.obbetix.custom.request.HttpRequestTask;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final ConfirmDialogClickListener owner;
	private final Task document;

	ConfirmDialogListener(ConfirmDialogClickListener wrapper, Task doc) {
		owner = wrapper;
		this.document = doc;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:

			if (!TaskView.demoMode) {
				Task doc = this.document;
				// The handler is built before the expiry check but is used only when the request
				// is actually sent.
				final Handler handler = new PdfDownloadHandler(this, doc);

				// The session is checked again here because it may have expired while the dialog
				// was open.
				if (this.owner.owner.session.isExpired()) {
					this.owner.owner.endExpiredSession();
				} else {
					this.owner.owner.setLoading(true);

					this.owner.owner.session.getCookieManager();
					// The request body is the JSON built from the task's id, sent as a string.
					String taskData = TaskJson.buildDocumentRequest(this.document.getTaskId()).toString();

					SessionManager sessionWrapper = this.owner.owner.session;

					new HttpRequestTask(handler, taskData, 3, sessionWrapper).execute(new String[]{this.owner.owner.session.getServiceUrl()});
				}

			} else {
				dialog.cancel();
				this.owner.owner.setLoading(false);
			}

			break;

		case DialogInterface.BUTTON_NEGATIVE:
			dialog.cancel();
			this.owner.owner.setLoading(false);
			break;
		}
	}
}
