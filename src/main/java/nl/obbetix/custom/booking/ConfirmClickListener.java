/*
 * Builds and shows the review screen once a time slot is chosen. It copies the model's employee,
 * title, time range, location and subtitle into labels. It wires the confirm button to
 * InsertAppointmentListener and the back button to ConfirmationBackListener, then flips to the new
 * screen. Without a slot it only shows a noTimeSelected message and stays on the times screen.
 */
package nl.obbetix.custom.booking;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

final class ConfirmClickListener implements View.OnClickListener {
	final AppointmentView owner;

	ConfirmClickListener(AppointmentView owner) {
		this.owner = owner;
	}

	/**
	 * An empty slot start means no time slot has been picked yet.
	 */
	public final void onClick(View view) {
		if (owner.data.getSlotStart().equals(""))
			owner.showMessage(owner.context.getString(StringIds.noTimeSelected));
		else {
			
			// Tagged "confirmation" so ConfirmationBackListener can remove it after flipping back.
			View confirmationView = owner.inflater.inflate(LayoutIds.appointmentReview, null);
			confirmationView.setTag("confirmation");
			owner.flipper.addView(confirmationView);
			
			TextView reviewEmployee = (TextView) confirmationView.findViewById(ViewIds.employeeLabel);
			// Without a specific employee, the label uses the slot's employee; otherwise it uses
			// the chosen employee's name. "Met" and "Locatie" are fixed Dutch prefixes.
			if (owner.data.getSelectedEmployeeId().equals("")) {
				reviewEmployee.setText("Met " + owner.data.getSlotEmployeeName());
			} else {
				reviewEmployee.setText("Met " + owner.data.getSelectedEmployeeName());
			}
			
			TextView reviewTitle = (TextView) confirmationView.findViewById(ViewIds.titleLabel);
			reviewTitle.setText(owner.data.getSelectedTitle());
			
			TextView reviewTime = (TextView) confirmationView.findViewById(ViewIds.timeLabel);
			// The time range is the label TimeItemClickListener stored for the chosen slot.
			reviewTime.setText(owner.data.getTimeRange());
			
			TextView reviewUser = (TextView) confirmationView.findViewById(ViewIds.locationLabel);
			reviewUser.setText("Locatie " + owner.data.getSelectedLocation());
			
			TextView reviewDescription = (TextView) confirmationView.findViewById(ViewIds.descriptionLabel);
			String strItems = owner.data.getSubtitle();
			
			reviewDescription.setText(strItems);
			
			Log.d("employee1", ":" + owner.data.getSlotEmployeeId());
			Log.d("employee2", ":" + owner.data.getSelectedEmployeeId());

			ImageView confirm = (ImageView) confirmationView.findViewById(ViewIds.nextButton);
			confirm.setOnClickListener(new InsertAppointmentListener(owner));

			ImageView back = (ImageView) confirmationView.findViewById(ViewIds.backButton);
			back.setOnClickListener(new ConfirmationBackListener(owner));

			// The review screen was appended as the last child, so showNext moves to it from the
			// times screen.
			owner.flipper.showNext();
		}
	}
}
