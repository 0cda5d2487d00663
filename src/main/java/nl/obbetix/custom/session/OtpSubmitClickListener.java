/*
 * Submits the entered one-time code. Unless the session has expired, it resets the progress bar
 * and builds a URL-encoded form with the code and a fixed submit value. It then starts an
 * OverviewTask, whose messages OtpSubmitHandler turns into progress steps and a screen change.
 */
package nl.obbetix.custom.session;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import nl.obbetix.custom.request.OverviewTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class OtpSubmitClickListener implements View.OnClickListener {
	final TaskView owner;
	private final EditText input;

	OtpSubmitClickListener(TaskView wrapper, EditText input) {
		owner = wrapper;
		this.input = input;
	}

	@Override
	public final void onClick(View v) {
		// An expired session is ended instead of submitting the code.
		if (this.owner.session.isExpired()) {
			this.owner.progressBar.setIndeterminate(true);
			this.owner.endExpiredSession();

		} else {

			this.owner.progressBar.setProgress(0);
			// A maximum of 9 lets OtpSubmitHandler advance one unit per step message, while its
			// all-done message jumps straight to this maximum.
			this.owner.progressBar.setMax(9);

			ArrayList<NameValuePair> formData = new ArrayList<NameValuePair>();

			formData.add(new BasicNameValuePair("otp", SessionManager.urlEncode(this.input.getText().toString())));
			formData.add(new BasicNameValuePair("submit", SessionManager.urlEncode("Voltooien")));

			// in demo mode only the fixed code "000000" is accepted
			if (!TaskView.isDemoMode() || this.input.getText().toString().equals("000000")) {
				final Handler handler = new OtpSubmitHandler(this);

				new OverviewTask(handler, this.owner.session, formData).execute();
				// Loading is set only once the task has started, so a rejected demo code leaves
				// the screen unchanged.
				this.owner.setLoading(true);
			}
		}
	}
}
