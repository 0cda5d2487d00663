/*
 * Gives touch feedback by holding the touched view at half opacity for half a second. The
 * animation starts and ends at 0.5, and it does not persist once it finishes.
 */
package nl.obbetix.custom.feedback;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;

/**
 * Dims the touched view briefly.
 */
final class AlphaTouchListener implements OnTouchListener
{
    final VehicleListView owner;

    AlphaTouchListener(VehicleListView owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1)
    {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(false);
        arg0.startAnimation(animation);
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
