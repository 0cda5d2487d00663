/*
 * Passes selections reported through NavigationHelper to selectPage; MenuController registers it
 * in its constructor.
 */
package nl.obbetix.takeda;

import nl.obbetix.base.MenuListener;

final class MenuSelectionListener implements MenuListener {
	
	final MenuController menu;
	
	MenuSelectionListener(final MenuController menu) {
		this.menu = menu;
	}
	
	@Override
	public final void onMenuSelected(final int index) {
		menu.selectPage(index);
	}
}
