/*
 * Drives page navigation: a horizontal strip of image buttons sits above a ViewFlipper whose
 * children are the pages. selectPage keeps the selected button, the flipper, both arrows and the
 * started unit in step. The constructor attaches swipe detection to the flipper, taps to the
 * arrows and arrow updates to the scrolling strip, and registers with NavigationHelper, so it must
 * run after the layout is set. Every navigation path ends in selectPage, which changes nothing but
 * the analytics view while touchLocked is set. Items are stored by id but read by page index, so
 * ids are expected to run 0, 1, 2 in page order.
 */
package nl.obbetix.takeda;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import nl.obbetix.base.NavigationHelper;

// handle the menu - menu items are kept by id, their titles by index
// also handles swiping

public final class MenuController implements PageNavigator {
	final ObbeTix activity;
	
	/**
	 * Maps item id to its ImageView; size() also serves as the page count in bounds checks.
	 */
	SparseArray menuItems = new SparseArray();
	
	private final float density;
	
	/**
	 * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public final int dpToPx(final int dp) {
		return (int) (dp * density + 0.5f);
	}
	
	public MenuController(final ObbeTix activity) {
		this.activity = activity;
		this.density = this.activity.getResources().getDisplayMetrics().density;
		ViewFlipper vf = (ViewFlipper) this.activity.findViewById(R.id.contentholder);
		swipeDetector = new SwipeDetector(this);
		vf.setOnTouchListener(this.swipeDetector);
		
		ImageView left = (ImageView) this.activity.findViewById(R.id.arrow_left);
		left.setOnTouchListener(new ArrowLeftListener(this, this));
		ImageView right = (ImageView) this.activity.findViewById(R.id.arrow_right);
		right.setOnTouchListener(new ArrowRightListener(this, this));
		
		HorizontalScrollView hsv = (HorizontalScrollView) this.activity.findViewById(R.id.menuholder);
		hsv.setOnTouchListener(new MenuScrollListener(this, hsv));
		
		// add listener
		NavigationHelper.setMenuListener(new MenuSelectionListener(this));
	}
	
	// add menu item
	public final Boolean addMenuItem(final String title, final int anID) {
		boolean result = false;
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Resources myResources = new Resources(this.activity.getAssets(), metrics, null);
		// Looks up the drawable selector_<title> in the package named by app_package. A result of
		// 0 means it was not found; the item is still added, and only the return value reports the
		// miss.
		int iconId = myResources.getIdentifier("selector_" + title, "drawable", this.activity.getString(R.string.app_package));
		
		if (iconId != 0) {
			result = true;
		}
		Log.d("ObbeTix", "BaseController addMenuItem " + iconId + " selector_" + title);
		menuTitles.add(title);
		ImageView imgView = new ImageView(this.activity);
		imgView.setImageResource(iconId);
		imgView.setId(anID);
		// A repeated id replaces the stored view but still appends another title and adds another
		// view to the layout.
		menuItems.put(anID, imgView);
		imgView.setOnTouchListener(new MenuItemTouchListener(this, this, anID));
		LinearLayout buttonholder = (LinearLayout) this.activity.findViewById(R.id.menu_linearLayout);
		// Checked after the put, so a separator goes before every item except the first.
		if (menuItems.size() > 1) {
			ImageView separator = new ImageView(this.activity);
			separator.setImageResource(R.drawable.base_menu_button_separator);
			
			buttonholder.addView(separator);
			
		}
		buttonholder.addView(imgView);
		return result;
	}
	
	public final void clearMenu() {
		// Empties menuItems, menuTitles and the menu layout, so new items can take ids from 0 again.
		menuItems.clear();
		menuTitles.clear();
		((LinearLayout) this.activity.findViewById(R.id.menu_linearLayout)).removeAllViews();
	}
	
	/**
	 * While true, selectPage and menu-item touches change nothing; it is set through
	 * updateMenuState.
	 */
	boolean touchLocked = false;

	
	/**
	 * Swipe the content view so we can freely move between views that are indexed.
	 */

	private SwipeDetector swipeDetector;
	
	public final SwipeDetector getSwipeDetector() {
		return this.swipeDetector;
	}
	
	/**
	 * Marks only the selected item as selected and sets every other item's pressed state to the
	 * lock flag, so locked items look pressed.
	 */
	public final void updateMenuState(final boolean locked) {
		for (int i = 0; i < menuItems.size(); i++) {
			if (i != this.selectedIndex) {
				((ImageView) menuItems.get(i)).setPressed(locked);
				((ImageView) menuItems.get(i)).setSelected(false);
			} else {
				((ImageView) menuItems.get(i)).setSelected(true);
			}
		}
		this.touchLocked = locked;
	}
	
	/**
	 * Stays -1 until the first page is shown; showNext, showPrevious and the arrows read it for
	 * their bounds.
	 */
	int selectedIndex = -1;
	
	public final int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	private ArrayList menuTitles = new ArrayList();
	
	/**
	 * The page index doubles as menu id, title index, flipper child and loadedUnits position.
	 */
	public final void selectPage(final int index) {
		// The view is reported to analytics on every call, even when the lock or an unchanged
		// index skips the rest.
		activity.getAnalyticsTracker().sendView(((String) menuTitles.get(index)));
		Log.d("analytics", ":: /"+((String) menuTitles.get(index)));
		if (this.touchLocked == false && index != this.selectedIndex) {
			HorizontalScrollView hsv = (HorizontalScrollView) this.activity.findViewById(R.id.menuholder);
			// Scrolls the strip so the item starts 10 px from its left edge.
			hsv.smoothScrollTo(((View) menuItems.get(index)).getLeft() - 10, 0);
			((ImageView) menuItems.get(index)).setSelected(true);
			if (this.selectedIndex >= 0) {
				((View) menuItems.get(this.selectedIndex)).setSelected(false);
				((View) menuItems.get(this.selectedIndex)).setPressed(false);
			}
			ViewFlipper vf = (ViewFlipper) this.activity.findViewById(R.id.contentholder);
			// Going back slides right and going forward slides left; from the initial -1, any
			// index counts as forward.
			if (index < this.selectedIndex) {
				vf.setInAnimation(this.activity, R.anim.push_right_in);
				vf.setOutAnimation(this.activity, R.anim.push_right_out);
			}
			if (index > this.selectedIndex) {
				vf.setInAnimation(this.activity, R.anim.push_left_in);
				vf.setOutAnimation(this.activity, R.anim.push_left_out);
			}
			vf.setDisplayedChild(index);
			this.selectedIndex = index;
			
			ImageView left = (ImageView) this.activity.findViewById(R.id.arrow_left);
			if (index == 0) {
				left.setVisibility(View.INVISIBLE);
			} else {
				left.setVisibility(View.VISIBLE);
			}
			
			ImageView right = (ImageView) this.activity.findViewById(R.id.arrow_right);
			// The arrows hide at the ends: with 5 items, the left arrow hides at 0 and the right
			// arrow at 4.
			if (index == menuItems.size() - 1) {
				right.setVisibility(View.INVISIBLE);
			} else {
				right.setVisibility(View.VISIBLE);
			}
				// The unit is started only after selectedIndex and the arrows are updated.
				this.activity.startUnit(index);
		}
	}

	
	@Override
	public final void showNext() {
		// The bounds checks make swipes past either end do nothing.
		if (this.selectedIndex < menuItems.size() - 1) {
			this.activity.getMenuController().selectPage(this.activity.getMenuController().selectedIndex + 1);
		}
	}
	
	@Override
	public final void showPrevious() {
		if (this.selectedIndex > 0) {
			this.activity.getMenuController().selectPage(this.activity.getMenuController().selectedIndex - 1);
		}
	}
}
