/*
 * Callback the menu implements so NavigationHelper can switch pages by index.
 */
package nl.obbetix.base;

public interface MenuListener {
	void onMenuSelected(int index);
}
