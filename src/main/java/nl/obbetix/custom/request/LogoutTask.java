/*
 * Logs out on AsyncTask's worker thread. doInBackground requests the session's logout URL through
 * followRedirects, which runs one HttpRequestTask per hop and waits for each, then judges the
 * final page. Progress reaches the handler as message 2 and then 3, and onPostExecute sends
 * message 1 with null on success or the session's error message on failure. result is written on
 * the worker thread and read in onPostExecute.
 */
package nl.obbetix.custom.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutionException;

import nl.obbetix.custom.session.SessionManager;

/**
 * Async task that follows the redirects of the logout url and checks the response for the form named form1
 * 
 * On failure the result holds the error that occurred during the execution.
 */
public final class LogoutTask extends AsyncTask {
	
	/** Reference to broadcaster handler */
	private Handler handler;
	/** Reference to session manager */
	private SessionManager session;
	/** Stores result */
	private String result;
	
	/**
	 * Initializes async task with request management and storage reference
	 * - use handler instance to return final result to upper layer
	 * - use session instance to call the service using session data
	 */
	public LogoutTask(Handler h, SessionManager m) {
		this.result = null;
		this.handler = h;
		this.session = m;
	}
	
	/**
	 * Performs consecutive requests and applies the following:
	 * - Request the logout url and follow consecutive redirects
	 * - Clear the result when the response contains the form named form1
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// getErrorMessage(0) is both the token searched for and the error reported.
		String globalError = this.session.getErrorMessage(0);
		this.session.initCookies();
		
		String initUrl = this.session.getLogoutUrl();
		// Every hop, including the first, uses type 2 without parameters.
		String initResponse = this.followRedirects(initUrl);
		// A null page or one holding the error token ends here: result is the error message and no
		// progress is published, so the handler gets only message 1.
		if (initResponse == null || initResponse.contains(globalError)) {
			this.result = this.session.getErrorMessage(0);
		} else {
			// Progress 1 goes out as message 2 before the page is judged.
			this.publishProgress(new Integer[]{1});
			// Success is recognised only by a form named form1 in the final page. Any other page
			// reports globalError.
			if (initResponse.contains("<form name=\"form1\"")) {
				this.result = null;
			} else {
				this.result = this.session.getErrorMessage(0);
			}
			// Reached only with a non-null initResponse without globalError, so 100 is always
			// published here, also when form1 was absent.
			if (initResponse == null || initResponse.contains(globalError)) {
				this.result = this.session.getErrorMessage(0);
			} else {
				this.publishProgress(new Integer[]{100});
			}
		}
		return null;
	}

	/**
	 * Post execution result
	 * - Use handler instance to broadcast result
	 * - Set msg to the end result once the logout has been completed
	 */
	@Override
	protected final void onPostExecute(Object json) {
		// result is null on success, else the error text; without a handler nothing is sent.
		if (this.handler != null) {
			Message m = new Message();
			m.what = 1;
			m.obj = this.result;
			m.setTarget(this.handler);
			m.sendToTarget();
		}
	}
	
	/**
	 * Update progress display
	 * - A value of 100 is forwarded as message type 3, any other value as message type 2
	 */
	@Override
	protected final void onProgressUpdate(Object... values) {
		// The cast holds because publishProgress is given an Integer[] as its whole varargs array;
		// publishing plain Integer values would arrive as an Object[] and fail here.
		Integer[] progress = (Integer[])values;
		if (this.handler != null) {
			Message m = new Message();
			// progress[0] is boxed, and equals(100) compares by value: 100 gives message 3,
			// anything else message 2.
			if (progress[0].equals(100)) {
				m.what = 3;
			} else {
				m.what = 2;
			}
			m.setTarget(this.handler);
			m.sendToTarget();
		}
	}

	/**
	 * Requests the target url and follows redirects
	 */
	private String followRedirects(String targetUrl) {
		String response;

		boolean redirecting = false;
		// Each hop needs a fresh task, since an AsyncTask instance executes only once.
		do {
			// Make a new request without parameters for the target url
			HttpRequestTask requestTask = new HttpRequestTask(null, HttpRequestTask.buildQuery(null), 2, this.session);
			response = null;
			// THREAD_POOL_EXECUTOR lets the nested task run while this worker waits; on the serial
			// executor it could queue behind this very task, and get() would not return.
			try {
				// get() waits on this thread for the nested request. An interrupt or execution
				// failure counts as "error general".
				response = (String) requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{targetUrl}).get();
			} catch (InterruptedException e) {
				response = "error general";
			} catch (ExecutionException e) {
				response = "error general";
			}
			// The text after the "302redirect " marker is the next URL. The loop repeats until a
			// response lacks the marker.
			if (response.contains("302redirect ")) {
				// Example: the response "302redirect /next" makes /next the next hop's target;
				// replaceFirst removes only the first marker, and the marker holds no regex
				// metacharacters, so it matches literally.
				targetUrl = response.replaceFirst("302redirect ", "");
				redirecting = true;
			} else {
				redirecting = false;
			}
		} while(redirecting);
		return response;
	}
}
