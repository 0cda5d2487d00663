/*
 * Handles touches on one menu button. A tap opens the page stored at construction and scrolls the
 * strip to the button, while press and release toggle its pressed look. All three do nothing while
 * the menu is touch-locked. Drags fall through to swipe handling, with the controller as
 * navigator.
 */
package nl.obbetix.takeda;

import android.view.View;
import android.widget.HorizontalScrollView;

final class MenuItemTouchListener extends TapListener {
	
	final MenuController menu;
	
	private final int index;
	
	MenuItemTouchListener(final MenuController menu, final PageNavigator listener, final int anIndex) {
		super(listener);
		this.menu = menu;
		this.index = anIndex;
	}
	
	@Override
	public final boolean onTap(final View view) {
		if (menu.touchLocked == false) {
			menu.selectPage(index);
			HorizontalScrollView hsv = (HorizontalScrollView) menu.activity.findViewById(R.id.menuholder);
			hsv.smoothScrollTo(view.getLeft() - 10, view.getHeight());
			view.setPressed(false);
		}
		return true;
	}
	
	@Override
	public final boolean onPress(final View view) {
		if (menu.touchLocked == false) {
			view.setPressed(true);
		}
		return true;
	}
	
	@Override
	public final boolean onRelease(final View view) {
		if (menu.touchLocked == false) {
			view.setPressed(false);
		}
		return false;
	}
}
