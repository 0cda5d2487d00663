/*
 * Goes on from the date screen. With a day selected, it asks the EmployeeOccupationOnline service
 * for that day and the chosen composition, and OccupationHandler turns the list reply into the
 * employee screen. Without a day it only shows noDateSelected.
 */
package nl.obbetix.custom.booking;

import android.view.View;

import java.util.ArrayList;

import nl.obbetix.custom.login.http.SilentListRequestTask;
import nl.obbetix.res.StringIds;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class OccupationClickListener implements View.OnClickListener {
	final AppointmentView owner;

	OccupationClickListener(AppointmentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		if (owner.data.getSelectedDate().equals(""))
			owner.showMessage(owner.context
					.getString(StringIds.noDateSelected));
		else {
			// The day goes as dtDay, the treatment is sent empty, and the overlay goes up before
			// execute.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			String day = owner.data.getSelectedDate();
			params.add(new BasicNameValuePair("dtDay", day));
			String treatment = "";
			params.add(new BasicNameValuePair("sTreatment", treatment));
			String composition = owner.data.getSelectedCompositionId();
			params.add(new BasicNameValuePair("sComposition", composition));
			OccupationHandler myHandler = new OccupationHandler(this);
			owner.setLoading(true);
			new SilentListRequestTask(myHandler, new StringBuilder(
					String.valueOf(owner.serviceBaseUrl)).append(
					"/flexxis-webservice/wsOccupation.asmx/EmployeeOccupationOnline")
					.toString(), params).execute();
		}
	}
}
