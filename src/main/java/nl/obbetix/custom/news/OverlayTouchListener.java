/*
 * Consumes every touch for the view it is set on; the NewsView reference is only stored.
 */
package nl.obbetix.custom.news;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true for every event stops touches on the loading overlay from reaching views beneath
 * it.
 */
final class OverlayTouchListener implements View.OnTouchListener
{
    final NewsView owner;

    OverlayTouchListener(NewsView owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }
}
