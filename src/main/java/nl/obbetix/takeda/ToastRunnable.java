/*
 * Shows the message as a short toast using the application context; ObbeTix.showToast posts it
 * with runOnUiThread, so other threads can request toasts.
 */
package nl.obbetix.takeda;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	
	final ObbeTix activity;
	private final String message;
	
	ToastRunnable(final ObbeTix activity, final String message) {
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public final void run() {
        Context context = this.activity.getApplicationContext();
        int duration = Toast.LENGTH_SHORT;
 
        Toast toast = Toast.makeText(context, this.message, duration);
        toast.show();
    }
}
