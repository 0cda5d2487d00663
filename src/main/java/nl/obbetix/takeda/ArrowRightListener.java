/*
 * Moves the menu one page forward when the right arrow is tapped; on the last page the tap is
 * consumed without effect.
 */
package nl.obbetix.takeda;

import android.view.View;

final class ArrowRightListener extends TapListener {
	final MenuController menu;
	
	ArrowRightListener(final MenuController menu, final PageNavigator listener) {
		super(listener);
		this.menu = menu;
	}
	
	@Override
	public final boolean onTap(final View view) {
		if (menu.selectedIndex < menu.menuItems.size() - 1) {
			menu.selectPage(menu.selectedIndex + 1);
		}
		return true;
	}
}
