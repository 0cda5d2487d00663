/*
 * Moves the menu one page back when the left arrow is tapped; on the first page the tap is
 * consumed and ignored.
 */
package nl.obbetix.takeda;

import android.view.View;

final class ArrowLeftListener extends TapListener {

	
	final MenuController menu;
	
	ArrowLeftListener(final MenuController menu, final PageNavigator listener) {
		super(listener);
		this.menu = menu;
	}
	
	@Override
	public final boolean onTap(final View view) {
		if (menu.selectedIndex > 0) {
			menu.selectPage(menu.selectedIndex - 1);
		}
		return true;
	}
}
