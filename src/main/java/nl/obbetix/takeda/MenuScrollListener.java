/*
 * Shows or hides the menu arrows from the strip's scroll position whenever the strip is touched.
 * The left arrow shows once scrollX passes 10 px. The right arrow hides once the last item's right
 * edge fits: with right edge 800 and width 480, it hides from scrollX 320. Returning false leaves
 * the scrolling to the strip itself.
 */
package nl.obbetix.takeda;

import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

final class MenuScrollListener implements View.OnTouchListener {
	final MenuController menu;
	
	private final HorizontalScrollView scrollView;
	
	ImageView leftArrow;
	ImageView rightArrow;
	
	int threshold;
	
	MenuScrollListener(final MenuController menu, final HorizontalScrollView view) {
		this.menu = menu;
		this.scrollView = view;
		leftArrow = (ImageView) this.menu.activity.findViewById(R.id.arrow_left);
		rightArrow = (ImageView) this.menu.activity.findViewById(R.id.arrow_right);
		this.threshold = 10;
	}
	
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		// enable/disable arrows
		if (scrollView.getScrollX() > threshold) {
			leftArrow.setVisibility(View.VISIBLE);
		} else {
			leftArrow.setVisibility(View.INVISIBLE);
		}

		if (scrollView
				.getScrollX() >= (((ImageView) menu.menuItems.get(menu.menuItems.size() - 1))
				.getRight() - scrollView.getWidth())) {
			rightArrow.setVisibility(View.INVISIBLE);
		} else {
			rightArrow.setVisibility(View.VISIBLE);
		}
		return false;
	}
}
