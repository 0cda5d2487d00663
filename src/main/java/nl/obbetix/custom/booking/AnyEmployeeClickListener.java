/*
 * Handles the "any employee" choice on the employee screen. It clears the stored employee choice
 * and hides the selection marker on each employee tile that is laid out. It then asks the
 * getSuggestion service for times without an employee. AnyEmployeeHandler receives the reply,
 * builds the times screen and flips to it, and setLoading covers the screen in the meantime.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

import nl.obbetix.custom.login.http.LoggedListRequestTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class AnyEmployeeClickListener implements View.OnClickListener {

	final AppointmentView owner;
	private final GridView gridView;

	AnyEmployeeClickListener(AppointmentView owner, GridView gridView) {
		this.owner = owner;
		this.gridView = gridView;
	}

	public final void onClick(View view) {
		
		// -1 is the same value EmployeesBackListener uses to clear the employee choice.
		owner.data.setSelectedEmployeeIndex(-1);
		
		// getChildCount covers only the item views the grid has currently laid out, not every
		// adapter item.
		int primaryCounter = gridView.getChildCount();
		
		for (int i = 0; i < primaryCounter; i++) {
			ViewGroup child = (ViewGroup) gridView.getChildAt(i);
			
			Log.d("child", "size: " + child.getChildCount());
			
			// Relies on each tile's first child being a ViewGroup whose child at index 3 is the
			// selection marker.
			ViewGroup frame = (ViewGroup) child.getChildAt(0);
						
			View marker = frame.getChildAt(3);
			marker.setVisibility(View.INVISIBLE);
		}
		
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		String customer = owner.data.getSessionToken();
		params.add(new BasicNameValuePair("sCustomer", customer));
		// Employee and treatment are sent empty and the level as "0"; only the empty employee sets
		// this apart from SuggestionClickListener's request.
		String employee = "";
		params.add(new BasicNameValuePair("sEmployee", employee));
		String appointmentDate = owner.data.getSelectedDate();
		params.add(new BasicNameValuePair("dtAppointment", appointmentDate));
		String treatment = "";
		params.add(new BasicNameValuePair("sTreatment", treatment));
		String composition = owner.data.getSelectedCompositionId();
		params.add(new BasicNameValuePair("sComposition", composition));
		String treatmentLevel = "0";
		params.add(new BasicNameValuePair("iTreatmentLevelNumber", treatmentLevel));
		AnyEmployeeHandler myHandler = new AnyEmployeeHandler(this);
		new LoggedListRequestTask(myHandler, new StringBuilder(
				String.valueOf(owner.serviceBaseUrl)).append(
				"/flexxis-webservice/wsAppointment.asmx/getSuggestion")
				.toString(), params).execute();
		owner.setLoading(true);
	}
}
