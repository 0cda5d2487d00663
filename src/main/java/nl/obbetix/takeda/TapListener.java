/*
 * Separates taps from drags for buttons. DOWN goes to SwipeDetector to record the start and
 * returns onPress, whose true keeps the rest of the gesture coming. Movement over 13 px on either
 * axis, CANCEL or OUTSIDE calls onRelease and hands the events to SwipeDetector, so a drag can
 * still swipe pages. An UP without such movement calls onTap.
 */
package nl.obbetix.takeda;

import android.view.MotionEvent;
import android.view.View;

public abstract class TapListener extends SwipeDetector {
	private boolean moved = false;
	
	public abstract boolean onTap(final View view);
	
	public boolean onPress(final View view) {
		return true;
	}
	
	public boolean onRelease(final View view) {
		return false;
	}
	
	public TapListener(final PageNavigator listener) {
		super(listener);
	}
	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		boolean result = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			super.onTouch(view, event);
			this.moved = false;
			result = onPress(view);
		} else {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				float tolerance = 13;
				if (Math.abs(event.getX() - startX) > tolerance || Math.abs(event.getY() - startY) > tolerance) {
					moved = true;
				}
			}
			
			if (moved || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				onRelease(view);
				if (super.onTouch(view, event)) {
					result = true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (!moved) {
					result = onTap(view);
				}
			}
		}
		return result;
	}
	
}
