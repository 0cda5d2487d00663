/*
 * Turns a horizontal drag into a page step. DOWN records the start, MOVE events can cancel the
 * gesture, and UP calls showPrevious or showNext unless the gesture was cancelled.
 */
package nl.obbetix.takeda;

import android.view.MotionEvent;
import android.view.View;

public class SwipeDetector implements View.OnTouchListener {
	protected PageNavigator listener;

	protected float startX = 0;
	protected float startY = 0;

	public SwipeDetector(final PageNavigator listener) {
		this.listener = listener;
	}

	protected float lastX = 0;

	private boolean moved = false;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = true;
		// down = begin
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.startX = event.getX();
			this.startY = event.getY();
			moved = false;
			lastX = startX;
		}
		// detect horizontal swipe
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// a change of direction cancels the swipe
			float swipeXIncrementThresh = 10;

			// A reversal of more than 10 px since the last event cancels the swipe: start 100,
			// last 170, now 150 gives -20.
			if (startX < event.getX() && event.getX() - lastX < -swipeXIncrementThresh) {
				moved = true;
			}
			if (startX > event.getX() && event.getX() - lastX > swipeXIncrementThresh) {
				moved = true;
			}
			lastX = event.getX();

			// Example: 60 px across allows 60 × 0.333 + 4.5 = 24.5 px of vertical drift.
			float maxDrift = (Math.abs(event.getX() - startX) * 0.33333333333f) + 4.5f; // vertical movement beyond this cancels the swipe
			if (Math.abs(event.getY() - startY) > maxDrift) {
				moved = true;
			}
		}

		if (event.getAction() == MotionEvent.ACTION_UP && moved == false) {
			// Beyond 13 px, dragging right shows the previous page and dragging left shows the
			// next.
			if (Math.abs(event.getX() - startX) > 13) {
				if (startX < event.getX()) {
					listener.showPrevious();
				}
				if (startX > event.getX()) {
					listener.showNext();
				}
			}
		}

		// Events are consumed only for the content flipper; for other views the call reports them
		// unhandled.
		if (v.getId() != R.id.contentholder) {
			result = false;
		}
		return result;
	}

}
