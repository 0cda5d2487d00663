/*
 * Static relay from the units to the single registered menu listener; each setMenuListener call
 * replaces the previous listener.
 */
package nl.obbetix.base;

/**
 * Lets a unit change the page without a reference to the menu. The menu registers itself here.
 */
public final class NavigationHelper {
	private static MenuListener menuListener;

	private NavigationHelper() {
	}

	public static void setMenuListener(final MenuListener listener) {
		menuListener = listener;
	}

	/**
	 * index is the page index, 0..n-1.
	 */
	public static void navigateTo(final int index) {
		// setMenuListener must have run first; with no listener registered, this call fails with a
		// NullPointerException.
		menuListener.onMenuSelected(index);
	}
}
