/*
 * Fetches a document in the background and opens it. The constructor turns on the activity's
 * working indicator. doInBackground resolves the source against base_url and copies it into a file
 * in the app's external pdfs folder. onPostExecute turns the indicator off and starts a PDF viewer
 * for the file.
 */
package nl.obbetix.pdf;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import nl.obbetix.resources.StringIds;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

/**
 * Downloads a document (its address relative to base_url, or absolute) into the app's pdfs folder
 * and opens it with a PDF viewer; a document that cannot be had shows a message.
 */
public final class PdfDownloadTask extends AsyncTask<String, Void, File> {
	private final ObbeTix activity;

	public PdfDownloadTask(final ObbeTix activity) {
		this.activity = activity;
		activity.setWorking(true);
	}

	@Override
	protected final File doInBackground(final String... source) {
		try {
			// The two-argument URL constructor resolves a relative source against base_url and
			// keeps an absolute one as it is.
			URL url = new URL(new URL(activity.getString(R.string.base_url)), source[0]);
			// The file is named after the last path segment, so two sources ending in the same
			// name share one file.
			File file = new File(activity.getExternalFilesDir("pdfs"), new File(url.getPath()).getName());
			try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			}
			return file;
		} catch (Exception e) {
			// Any failure yields null, which onPostExecute reports with the pdf_load_error
			// message.
			return null;
		}
	}

	@Override
	protected final void onPostExecute(final File file) {
		activity.setWorking(false);
		if (file == null) {
			activity.showToast(activity.getString(R.string.pdf_load_error));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			activity.showToast(activity.getString(StringIds.noPdfViewerMessage));
		}
	}
}
