/*
 * Handles the insertOnline reply and always clears the overlay first. When what is 1 and a string
 * arrives, it shows either the confirmed screen or an appointmentFailed message. A null reply
 * shows appointmentError, and any other what value does nothing more.
 */
package nl.obbetix.custom.booking;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

final class InsertAppointmentHandler extends Handler {
	final InsertAppointmentListener listener;

	InsertAppointmentHandler(InsertAppointmentListener listener) {
		this.listener = listener;
	}

	public final void handleMessage(Message msg) {
		listener.owner.setLoading(false);
		if (msg.what == 1) {
			if (msg.obj != null) {

				String result = (String) msg.obj;
				boolean succeeded = false;
				
				// Any of the four listed replies counts as failure; every other string counts as
				// success.
				if (result == null || result.equals("-1") || result.equals("") || result.equals("00000-00000-00000-00000-00000"))
					Log.d("postreso", "confirmation failed:" + result);
				else {
					succeeded = true;
					Log.d("postreso", "confirmation succeed" + result);
				}
				
				if (succeeded == true) {
					// The confirmed screen reuses the "confirmation" tag; its export button goes
					// to ExportEventClickListener and its OK button to ResetClickListener.
					View confirmationView = listener.owner.inflater.inflate(
							LayoutIds.appointmentConfirmed, null);
					confirmationView.setTag("confirmation");
					listener.owner.flipper.addView(confirmationView);

					ImageView confirm = (ImageView) confirmationView
							.findViewById(ViewIds.exportButton);
					confirm.setOnClickListener(new ExportEventClickListener(listener.owner));

					ImageView ok = (ImageView) confirmationView
							.findViewById(ViewIds.okButton);
					ok.setOnClickListener(new ResetClickListener(listener.owner));

					// Appended last, so showNext moves to it from the review screen.
					listener.owner.flipper.showNext();
				} else {
					listener.owner.showMessage(listener.owner.context
							.getString(StringIds.appointmentFailed));
				}
			} else {
				listener.owner.showMessage(listener.owner.context
						.getString(StringIds.appointmentError));
			}
		}
	}
}
