package nl.obbetix.custom.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutionException;

import nl.obbetix.custom.parser.TaskJson;
import nl.obbetix.custom.session.SessionManager;

/**
 * class for getting the tasks
 */
public final class FetchTasksTask extends AsyncTask {

	/** Reference to broadcaster handler */
	private Handler handler;
	/** Reference to session manager */
	private SessionManager session;
	/** Stores result */
	private String result;
	
	public FetchTasksTask(SessionManager m) {
		this.result = null;
		// handler is always null, so request() always runs and onPostExecute never sends a
		// message. The response reaches callers only through AsyncTask.get().
		this.handler = null;
		this.session = m;
	}
	
	/**
	 * Fetch tasks
	 * - Make tasks request json
	 * - Make json http request using session manager
	 * - Return tasks response, null on error
	 */
	private String request() {
		String response = null;
		String errorToken = this.session.getErrorMessage(0);
		this.session.initCookies();
		if (this.handler == null) {
			// Passes the null handler on to HttpRequestTask. The body is
			// {"Tasks":{"ServiceRef":""}}.
			HttpRequestTask requestTask = new HttpRequestTask(this.handler, TaskJson.buildTasksRequest().toString(), 3, this.session);

			try {
				response = (String) requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.session.getServiceUrl()}).get();
				// A null response or one containing errorToken returns null. result is set but
				// never delivered, since no message is sent.
				if (response == null || response.contains(errorToken)) {
					this.result = this.session.getErrorMessage(0);
					return null;
				}
			} catch (InterruptedException e) {
				response = null;
			} catch (ExecutionException e) {
				response = null;
			}
		}
		return response;
	}
	
	/**
	 * Async task creator
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return this.request();
	}

	/**
	 * Post execution result
	 * - Use handler instance to broadcast result
	 * - Set msg to the end result once the request has completed
	 * - a success is denoted by message filled with value null, anything else is an error message
	 */
	@Override
	protected final void onPostExecute(Object json) {
		if (this.handler != null) {
			Message m = new Message();
			m.what = 1;
			m.obj = this.result;
			m.setTarget(this.handler);
			m.sendToTarget();
		}
	}
}
