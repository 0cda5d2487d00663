package nl.obbetix.custom.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutionException;

import nl.obbetix.custom.parser.TaskJson;
import nl.obbetix.custom.session.SessionManager;

/**
 * Async task that handles the rejection of a task
 */
public final class RejectTask extends AsyncTask {

	/** Reference to broadcaster handler */
	private Handler handler;
	/** Reference to session manager */
	private SessionManager session;
	/** Identifier of the task */
	private String taskId;
	/** Stores result */
	private String result;
	
	/**
	 * Initializes async task with session reference and task identifier
	 * - use handler instance to return final result to upper layer
	 * - use session instance to call the service using session data
	 * - using task identifier for the json request
	 */
	public RejectTask(Handler h, SessionManager m, String taskId) {
		this.result = null;
		this.handler = h;
		this.session = m;
		this.taskId = taskId;
	}
	
	/**
	 * Task rejection
	 * - Make reject request json
	 * - Make json http request using session manager
	 * - Return task rejection response, null on error
	 * - An empty json object response clears the result
	 */
	private String request() {
		String response = null;
		// getErrorMessage(0) is both the token searched for in the response and the error text
		// reported to the handler.
		String errorToken = this.session.getErrorMessage(0);
		this.session.initCookies();
		if (this.handler != null) {
			// Same request type 3 and getServiceUrl target as the confirm and tasks calls. Only the
			// body differs.
			HttpRequestTask requestTask = new HttpRequestTask(null, TaskJson.buildRejectRequest(this.taskId).toString(), 3, this.session);

			try {
				// get() blocks this background thread until the nested request finishes.
				response = (String) requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.session.getServiceUrl()}).get();
				if (response == null || response.contains(errorToken) || response.equals("error general") || response.equals("error timeout")) {
					this.result = this.session.getErrorMessage(0);
					return null;
				} else {
					// result is already null, so any non-error body is reported as success.
					if (response.equals("{}")) {
						this.result = null;
					}
				}
			} catch (InterruptedException e) {
				response = null;
				this.result = this.session.getErrorMessage(0);
			} catch (ExecutionException e) {
				response = null;
				this.result = this.session.getErrorMessage(0);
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
			// Message 1 carries the result: null for success, otherwise the error text.
			m.what = 1;
			m.obj = this.result;
			m.setTarget(this.handler);
			m.sendToTarget();
		}
	}
}
