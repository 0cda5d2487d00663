/*
 * Reads and writes single strings in named private SharedPreferences files, opening the file by
 * name on every call.
 */
package nl.obbetix.base;

import android.content.Context;

/**
 * One text value kept in the app's private preferences file of the given name.
 */
public final class PrefsStore {
	private PrefsStore() {
	}

	public static void putString(final Context context, final String name, final String key, final String value) {
		// commit writes synchronously before returning, so a getString right after sees the value;
		// its boolean success result is ignored.
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * "" when nothing is kept under the key.
	 */
	public static String getString(final Context context, final String name, final String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
	}
}
