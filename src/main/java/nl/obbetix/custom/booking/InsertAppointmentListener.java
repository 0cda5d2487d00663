/*
 * Sends the chosen appointment to the insertOnline service once a date is set. The request
 * combines the session token, date, slot start, composition and employee from the model with fixed
 * values for the other fields. InsertAppointmentHandler turns the string reply into the confirmed
 * screen or an error message.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import nl.obbetix.custom.login.http.StringRequestTask;
import nl.obbetix.res.StringIds;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class InsertAppointmentListener implements View.OnClickListener {
	final AppointmentView owner;

	InsertAppointmentListener(AppointmentView owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
		// Only the date is checked here; ConfirmClickListener already required a slot start before
		// this screen could be built.
		if (owner.data.getSelectedDate().equals(""))
			owner.showMessage(owner.context.getString(StringIds.noTimeSelected));
		else {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			String customer = owner.data.getSessionToken();
			params.add(new BasicNameValuePair("sCustomer", customer));
			String appointmentDate = owner.data.getSelectedDate();
			params.add(new BasicNameValuePair("dtAppointment", appointmentDate));
			// dtBegin comes from the slot start, which TimeItemClickListener sets to the chosen
			// slot's start.
			String begin = owner.data.getSlotStart();
			params.add(new BasicNameValuePair("dtBegin", begin));
			
			Log.d("appoint","dtBegin " + begin + " dtAppointment " + appointmentDate);
			
			String treatment = "";
			params.add(new BasicNameValuePair("sTreatment", treatment));
			String composition = owner.data.getSelectedCompositionId();
			params.add(new BasicNameValuePair("sComposition", composition));
			// When no specific employee is chosen, sEmployee falls back to slotEmployeeId, which
			// TimeItemClickListener fills from the selected slot.
			if (owner.data.getSelectedEmployeeId().equals(""))
				params.add(new BasicNameValuePair("sEmployee",
						owner.data.getSlotEmployeeId()));
			else
				params.add(new BasicNameValuePair("sEmployee",
						owner.data.getSelectedEmployeeId()));
			// The employee is always sent as preferred, and customer name, gender, telephone and
			// remark are always sent empty.
			String preferred = "true";
			params.add(new BasicNameValuePair("bEmployeePreferred", preferred));
			String customerName = "";
			params.add(new BasicNameValuePair("sCustomerName", customerName));
			String gender = "";
			params.add(new BasicNameValuePair("sIND_Gender", gender));
			String telephone = "";
			params.add(new BasicNameValuePair("sTelephone", telephone));
			String remark = "";
			params.add(new BasicNameValuePair("sRemark", remark));
			InsertAppointmentHandler myHandler = new InsertAppointmentHandler(
					this);
			// The overlay goes up before execute, and InsertAppointmentHandler clears it when the
			// reply arrives.
			owner.setLoading(true);
			new StringRequestTask(myHandler, new StringBuilder(
					String.valueOf(owner.serviceBaseUrl)).append(
					"/flexxis-webservice/wsAppointment.asmx/insertOnline")
					.toString(), params).execute();
		}
	}
}
