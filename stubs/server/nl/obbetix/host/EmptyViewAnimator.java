package nl.obbetix.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;

/**
 * Stand-in for this host (Robolectric), whose ViewAnimator divides by the child count when an
 * empty flipper is turned; as on Android, such a turn does nothing. Registered in
 * robolectric.properties for the start and the tests alike.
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
	@Override
	protected void showPrevious() {
		if (flipper.getChildCount() > 0) {
			super.showPrevious();
		}
	}
}
