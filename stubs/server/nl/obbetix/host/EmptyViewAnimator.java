package nl.obbetix.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for this host (Robolectric), whose ViewAnimator divides by the child count when an
 * empty flipper is turned, and keeps the shown index when all screens are removed; as on Android,
 * such a turn does nothing, and the first screen added after a removal is the one shown.
 * Registered in robolectric.properties for the start and the tests alike.
 */
@Implements(ViewAnimator.class)
public class EmptyViewAnimator extends ShadowViewAnimator {
	@RealObject
	private ViewAnimator flipper;

	@Implementation
	@Override
	protected void showNext() {
		if (flipper.getChildCount() > 0) {
			super.showNext();
		}
	}

	@Implementation
	protected void removeAllViews() {
		reflector(ViewAnimatorReflector.class, flipper).removeAllViews();
		setDisplayedChild(0);
	}

	@ForType(ViewAnimator.class)
	interface ViewAnimatorReflector {
		@Direct
		void removeAllViews();
	}

	@Implementation
	@Override
	protected void showPrevious() {
		if (flipper.getChildCount() > 0) {
			super.showPrevious();
		}
	}
}
