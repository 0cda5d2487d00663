/*
 * Dims an image to half opacity for 100 ms on each touch event, then restores it because the fill
 * is not kept. Returning false lets the touched view still handle the click.
 */
package nl.obbetix.custom.deal;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

final class PressFadeListener implements View.OnTouchListener {

	private final ImageView imageView;
	PressFadeListener(ImageView imageView) {
        this.imageView = imageView;
    }
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		AlphaAnimation fade = new AlphaAnimation(0.5f, 0.5f);
        fade.setDuration(100);
		fade.setFillAfter(false);
		imageView.startAnimation(fade);
		return false;
	}
	
}
