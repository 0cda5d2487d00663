/*
 * Requests time suggestions from getSuggestion for the employee picked on the employee screen. It
 * sends the session token, selected date and composition, with an empty treatment and level "0".
 * SuggestionHandler receives the list and shows the times screen.
 */
package nl.obbetix.custom.booking;

import android.view.View;

import java.util.ArrayList;

import nl.obbetix.custom.login.http.LoggedListRequestTask;
import nl.obbetix.res.StringIds;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class SuggestionClickListener implements View.OnClickListener {
	final AppointmentView owner;

	SuggestionClickListener(AppointmentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		// An empty employee id means no employee is chosen. The button starts disabled in that
		// case too.
		if (owner.data.getSelectedEmployeeId().equals(""))
			owner.showMessage(owner.context
					.getString(StringIds.noEmployeeSelected));
		else {
			// Identical to the any-employee request except that sEmployee carries the chosen
			// employee id instead of an empty string.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			String customer = owner.data.getSessionToken();
			params.add(new BasicNameValuePair("sCustomer", customer));
			String employee = owner.data.getSelectedEmployeeId();
			params.add(new BasicNameValuePair("sEmployee", employee));
			String appointmentDate = owner.data.getSelectedDate();
			params.add(new BasicNameValuePair("dtAppointment", appointmentDate));
			String treatment = "";
			params.add(new BasicNameValuePair("sTreatment", treatment));
			String composition = owner.data.getSelectedCompositionId();
			params.add(new BasicNameValuePair("sComposition", composition));
			String treatmentLevel = "0";
			params.add(new BasicNameValuePair("iTreatmentLevelNumber", treatmentLevel));
			SuggestionHandler myHandler = new SuggestionHandler(this);
			new LoggedListRequestTask(myHandler, new StringBuilder(
					String.valueOf(owner.serviceBaseUrl)).append(
					"/flexxis-webservice/wsAppointment.asmx/getSuggestion")
					.toString(), params).execute();
			// The overlay goes up right after execute; SuggestionHandler clears it when the reply
			// arrives.
			owner.setLoading(true);
		}
	}
}
