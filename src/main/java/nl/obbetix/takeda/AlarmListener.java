/*
 * Handles the alarm by setting restartOnResume in the default shared preferences, a flag that
 * outlives the process.
 */
package nl.obbetix.takeda;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

/**
 * Receives the alarm that ObbeTix sets 30 minutes after it starts: the next resume reloads the
 * app, so its content is not older than that.
 */
public final class AlarmListener extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// commit writes synchronously, so the flag is stored before onReceive returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("restartOnResume", true).commit();
	}
}
