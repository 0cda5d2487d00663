/*
 * Base for every page: subclasses supply the views, and this class owns the page layout and the
 * order of calls. The constructor only stores the activity and the index. init must run before
 * start, because it creates the page and container that prepare fills. start clears the key
 * listener, runs attachView once, then runs activate every time. A subclass that overrides
 * attachView must call prepare before using its views.
 */
package nl.obbetix.takeda.unit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import nl.obbetix.base.ContentHandler;
import nl.obbetix.takeda.ObbeTix;
import nl.obbetix.takeda.R;

/**
 * One page of the app, built from the unit definition at index unitId. init() adds its menu item
 * and its page to the content holder; the first start() builds and attaches the views.
 */
public abstract class UnitBase {
	protected final ObbeTix obbeTix;
	/**
	 * Index of the unit's definition, which is also its page and menu index.
	 */
	protected final int unitId;

	/**
	 * Left, top, right, bottom. setInsets must be called before the first start, because prepare
	 * reads these values only once.
	 */
	private final int[] insets = { 24, 24, 24, 24 };
	private LinearLayout page;
	private RelativeLayout container;
	private boolean attached = false;

	public UnitBase(final ObbeTix app, final int unitId, final String type) {
		this.obbeTix = app;
		this.unitId = unitId;
	}

	protected final ContentHandler getContentHandler() {
		// The definition list is indexed by unitId; each subclass casts the result to its own
		// ContentHandler subclass.
		return (ContentHandler) obbeTix.getUnitDefinitions().get(unitId);
	}

	/**
	 * Padding around the main view, in px.
	 */
	protected final void setInsets(final int left, final int top, final int right, final int bottom) {
		insets[0] = left;
		insets[1] = top;
		insets[2] = right;
		insets[3] = bottom;
	}

	/**
	 * Header above the main view, or null when the unit has none.
	 */
	protected abstract View createTopView();

	protected abstract View createMainView();

	/**
	 * Adds the unit to the menu and its (still empty) page to the content holder, as child
	 * unitId.
	 */
	public void init() {
		obbeTix.getMenuController().addMenuItem(getContentHandler().getName(), unitId);
		page = new LinearLayout(obbeTix);
		page.setOrientation(LinearLayout.VERTICAL);
		container = new RelativeLayout(obbeTix);
		// The container fills the page, so a top view added later at index 0 sits above it.
		page.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		((ViewFlipper) obbeTix.findViewById(R.id.contentholder)).addView(page);
	}

	/**
	 * Builds the top and main views and puts them in the page; attachView calls it, once.
	 */
	protected final void prepare() {
		View top = createTopView();
		if (top != null) {
			page.addView(top, 0);
		}
		// Padding goes on the container, so the main view sits inside the insets: 24 px on each
		// side by default.
		container.setPadding(insets[0], insets[1], insets[2], insets[3]);
		container.addView(createMainView(), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * Puts the views in the window; runs once, on the first start.
	 */
	protected void attachView() {
		prepare();
	}

	/**
	 * Runs each time the page becomes the current one.
	 */
	public void activate() {
	}

	/**
	 * A key listener of the page before is dropped; activate registers this page's own.
	 */
	public void start() {
		obbeTix.setKeyListener(null);
		// The flag is set before attachView runs, so the views are never built a second time, even
		// if attachView fails or re-enters start.
		if (!attached) {
			attached = true;
			attachView();
		}
		activate();
	}
}
