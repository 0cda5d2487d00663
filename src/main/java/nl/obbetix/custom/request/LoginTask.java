package nl.obbetix.custom.request;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import nl.obbetix.custom.model.FormData;
import nl.obbetix.custom.parser.ErrorExtractor;
import nl.obbetix.custom.session.SessionManager;

import org.apache.http.message.BasicNameValuePair;

/**
 * Async task that executes the consecutive login requests.
 * 
 * On success the result stays null.
 * On failure the result holds the error that occurred during the execution.
 */
public final class LoginTask extends AsyncTask {
	
	/** Reference to broadcaster handler */
	private Handler handler;
	/** Reference to session manager */
	private SessionManager session;
	/** Stores pair list with parameters to be posted */
	private ArrayList formParams;
	/** Stores result */
	private String result;
	
	/**
	 * Initializes async task with session reference and the parameters to post
	 * - use handler instance to return final result to upper layer
	 * - use session instance to call the service using session data
	 * - using the parameter list we send the post request for the next auth step
	 */
	public LoginTask(Handler h, SessionManager m, ArrayList params) {
		this.result = null;
		this.handler = h;
		this.session = m;
		this.formParams = params;
	}
	
	/**
	 * Performs consecutive requests and applies the following:
	 * - Prepare cookie storage
	 * - Request the login url and submit returned forms until the mobile phone option or an error shows up
	 * - Request the mobile step url
	 * - Post the stored parameters and submit the returned form
	 * - Report an error when a higher assurance level is required
	 * - Clear the result when the one time password input is found
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		// globalError is both the marker searched for in responses and the generic error reported.
		// getErrorMessage(1) is reported for "error auth" and for the assurance-level message.
		String globalError = this.session.getErrorMessage(0);
		new ErrorExtractor();
		this.session.initCookies();
		
		// "error general", "error timeout" and "error auth" are whole-response sentinels compared
		// with equals. globalError is matched with contains.
		String openAMResponse = this.submitForm(this.session.getLoginUrl(), null, 2);
		// Each finished request publishes 1, which becomes message 2. Only the last step publishes
		// 100.
		this.publishProgress(new Integer[]{1});
		Log.d("dbg","initial url : "+openAMResponse);
		
		String extractedError = ErrorExtractor.extractError(openAMResponse);
		if (extractedError == null && !openAMResponse.equals(globalError) && !openAMResponse.equals("error general") && !openAMResponse.equals("error timeout")) {
			if (openAMResponse.equals("error auth")) {
				this.result = this.session.getErrorMessage(1);
			} else {
				// Submits each returned form until the response is null, contains globalError,
				// holds the mobile phone option link or has no form.
				while (openAMResponse != null && !openAMResponse.contains(globalError) && !openAMResponse.contains("<li><a href=\"/ehad15creaim/OTPAuth?TARGET=urn_nl_eherkenning_HM_00000003341423870000_entities_0001\">Mobiele Telefoon</a>")) {
					FormData formData = SessionManager.parseForm(openAMResponse);
					Log.d("dbg","follow requ "+openAMResponse);
					if (formData != null) {
						openAMResponse = this.submitForm(formData.getAction(), formData.getInputs(), 1);
						this.publishProgress(new Integer[]{1});
					} else {
						break;
					}
				}
					
				Log.d("dbg","initial requests : "+openAMResponse);
				// The loop can stop on a page with an error cell, so errors are checked again
				// before going on.
				extractedError = ErrorExtractor.extractError(openAMResponse);
				if (extractedError != null) {
					this.result = extractedError;
				} else {
					if (openAMResponse.contains(globalError) || openAMResponse.equals("error general") || openAMResponse.equals("error timeout")) {
						this.result = globalError;
					} else if (openAMResponse.equals("error auth")) {
						this.result = this.session.getErrorMessage(1);
					} else {
						// Only the error status of this response matters. Its body is not used
						// further.
						String xServicesMobileResponse = this.submitForm(this.session.getMobileStepUrl(), null, 2);
						this.publishProgress(new Integer[]{1});
						Log.d("dbg","mobile step : "+xServicesMobileResponse);
						
						if (xServicesMobileResponse == null || xServicesMobileResponse.contains(globalError) || xServicesMobileResponse.equals("error general") || xServicesMobileResponse.equals("error timeout")) {
							this.result = this.session.getErrorMessage(0);
						} else if (xServicesMobileResponse.equals("error auth")) {
							this.result = this.session.getErrorMessage(1);
						} else {
							// formParams from the constructor are posted only here. Redirects
							// after this request drop them.
							String openAMFirst = this.followRedirects(this.session.getAuthenticateUrl(), this.formParams, 1);
							this.publishProgress(new Integer[]{1});
							Log.d("dbg","first post : "+openAMFirst);
							
							String openAMError = ErrorExtractor.extractError(openAMFirst);
							if (openAMError != null) {
								this.result = openAMError;
							} else {
								if (openAMFirst == null || openAMFirst.contains(globalError) || openAMFirst.equals("error general") || openAMFirst.equals("error timeout")) {
									this.result = this.session.getErrorMessage(0);
								} else if (openAMFirst.equals("error auth")) {
									this.result = this.session.getErrorMessage(1);
								} else {
									// If the response carries a form, it is submitted once.
									// Otherwise openAMFirst is checked as it is.
									FormData doorFormData = SessionManager.parseForm(openAMFirst);
									String samlServiceError = ErrorExtractor.extractError(openAMFirst);
									if (samlServiceError != null) {
										this.result = samlServiceError;
									} else {
										if (doorFormData != null) {
											openAMFirst = this.submitForm(doorFormData.getAction(), doorFormData.getInputs(), 1);
											this.publishProgress(new Integer[]{1});
											Log.d("dbg","first post after saml\n : "+openAMFirst);		
										}
										
										if (openAMFirst != null && !openAMFirst.contains(globalError) && !openAMFirst.equals("error general") && !openAMFirst.equals("error timeout")) {
											// The assurance-level message counts as an
											// authentication error, not a generic one.
											if (openAMFirst.equals("error auth") || openAMFirst.contains("U heeft een eHerkenningsmiddel van minimaal betrouwbaarheidsniveau EH2 nodig.")) {
												this.result = this.session.getErrorMessage(1);
											} else if (ErrorExtractor.extractError(openAMFirst) != null) {
												this.result = this.session.getErrorMessage(0);
											} else {
												// Only a page with the password input is a success;
												// any other page reports the generic error.
												if (openAMFirst.contains("<input id=\"otp\" maxlength=\"40\" name=\"otp\" size=\"25\" type=\"password\" /></td>")) {
													this.result = null;
												} else {
													this.result = this.session.getErrorMessage(0);
												}
												// Message 3 is sent before onPostExecute sends the
												// final message 1.
												this.publishProgress(new Integer[]{100});
											}
										} else {
											this.result = this.session.getErrorMessage(0);
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			// Reached when the first response had an error cell, contained globalError, or was a
			// general or timeout sentinel. The extracted text is not reported.
			this.result = this.session.getErrorMessage(0);
		}
		return null;
	}

	/**
	 * Post execution result
	 * - Use handler instance to broadcast result
	 * - Set msg to the end result once the authentication process has been completed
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
	
	/**
	 * Update progress display
	 * - A value of 100 is forwarded as message type 3, any other value as message type 2
	 */
	@Override
	protected final void onProgressUpdate(Object... values) {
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
	 * Each redirect is requested with request type 2 and without parameters
	 */
	private String followRedirects(String targetUrl, ArrayList params, int type) {
		String response;

		boolean redirecting = false;
		do {
			// Make a new request with the given parameters and request type
			HttpRequestTask requestTask = new HttpRequestTask(null, HttpRequestTask.buildQuery(params), type, this.session);
			response = null;
			try {
				// get() waits on this thread for the nested request. An interrupt or execution
				// failure counts as "error general".
				response = (String) requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{targetUrl}).get();
			} catch (InterruptedException e) {
				response = "error general";
			} catch (ExecutionException e) {
				response = "error general";
			}
			// The text after the "302redirect " marker is the next URL. It is requested with type
			// 2 and no parameters, so only the first request posts params.
			if (response.contains("302redirect ")) {
				targetUrl = response.replaceFirst("302redirect ", "");
				type = 2;
				params = null;
				redirecting = true;
			} else {
				redirecting = false;
			}
		} while(redirecting);
		return response;
	}
	
	/**
	 * Submits a form using the provided parameters
	 * Helper method to submit a single form using the given parameters as part of the html form
	 */
	private String submitForm(String address, HashMap fields, int type) {
		ArrayList params = new ArrayList();
		if (fields != null) {
			// Fields are posted in HashMap order. Only names are logged, values never are.
			Set<Map.Entry> set = (Set<Map.Entry>) fields.entrySet();
			for (Map.Entry me : set) {
				String key = (String) me.getKey();
				Log.d("form", "form name" + key);
				String val = (String) me.getValue();
				Log.d("form", "form value [hidden]");
				params.add(new BasicNameValuePair(key, val));
			}
		}
		// Every form post goes through followRedirects.
		return this.followRedirects(address, params, type);
	}
}
