/*
 * Wraps Intent.createChooser: the returned intent, when started, lets the user pick which app
 * handles intent, with title shown above the list.
 */
package nl.obbetix.base;

import android.content.Context;
import android.content.Intent;

/**
 * The system's chooser of the apps that can handle the intent, under the given title.
 */
public final class IntentChooser {
	private IntentChooser() {
	}

	/**
	 * Callers pass "" as the last value, which is not used.
	 */
	public static Intent create(final Context context, final Intent intent, final String title, final String unused) {
		return Intent.createChooser(intent, title);
	}
}
