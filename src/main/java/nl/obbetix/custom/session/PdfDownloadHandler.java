/*
 * Receives the reply to a document request. On code 1 it parses the JSON, stores the document name
 * and Base64 content in the task, and writes the document bytes to a pdfs folder under external
 * storage named after the package. It then opens that file in a PDF viewer. A reply that is not
 * JSON is shown as an error text, and any other code only clears loading.
 */
package nl.obbetix.custom.session;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import nl.obbetix.resources.StringIds;
import nl.obbetix.custom.model.Task;

import org.json.JSONException;
import org.json.JSONObject;

final class PdfDownloadHandler extends Handler {
	final ConfirmDialogListener owner;
	private final Task document;

	PdfDownloadHandler(ConfirmDialogListener wrapper, Task doc) {
		owner = wrapper;
		this.document = doc;
	}

	@Override
	public final void handleMessage(Message msg) {
		File file = null;

		if (msg.what == 1) {
			this.owner.owner.owner.setLoading(false);

			JSONObject responseJson;
			try {
				responseJson = new JSONObject((String) msg.obj);

				Task doc = this.document;
				try {
					JSONObject documentJson = responseJson.getJSONObject("Document");
					doc.setDocumentName(documentJson.getString("Name"));
					doc.setDocumentBase64(documentJson.getString("Content"));
				} catch (JSONException e) {
					// If Document, Name or Content is missing, the task's document and name are
					// cleared, and a file is written only if getDocument still returns non-null.
					doc.clearDocument();
					doc.setDocumentName(null);
				}

				if (this.document.getDocument() != null) {
					try {
						File fileDir = new File(Environment.getExternalStorageDirectory() + "/" + this.owner.owner.owner.packageName + "/pdfs/");
						fileDir.mkdirs();
						File checkFile = new File(fileDir, this.document.getDocumentName());
						// Rejects names that resolve outside the folder. For example, "../x.pdf"
						// canonicalizes to the parent and fails the prefix test. The IOException
						// is only logged, so file stays null and no viewer opens.
						if (!checkFile.getCanonicalPath().startsWith(fileDir.getCanonicalPath() + File.separator)) {
							throw new IOException("Document name outside of target directory");
						}
						// An existing file of the same name is deleted before the new one is
						// created.
						if (checkFile.exists()) {
							checkFile.delete();
						}
						file = new File(fileDir, this.document.getDocumentName());
						FileOutputStream fos;
						fos = new FileOutputStream(file);
						try {
							fos.write(this.document.getDocument());
						} finally {
							// The stream is closed in finally, so a failed write still releases
							// the file.
							fos.close();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// file is non-null only after the path checks passed and an output stream was
				// created for it.
				if (file != null && file.exists()) {
					Uri path = Uri.fromFile(file);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(path, "application/pdf");
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					try {
						this.owner.owner.owner.context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// Without an app that handles PDF views, a toast is shown; the saved file
						// stays in place.
						Toast.makeText(this.owner.owner.owner.context, StringIds.noPdfViewerMessage, Toast.LENGTH_LONG).show();
					}
				}

			} catch (JSONException e1) {
				this.owner.owner.owner.showError((String) msg.obj);
			}
		} else {
			this.owner.owner.owner.setLoading(false);
		}
	}
}
