/*
 * Dims the read-more image to half opacity for one millisecond when touched, so the dim is barely
 * visible.
 */
package nl.obbetix.custom.news;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.AlphaAnimation;

final class ButtonTouchListener implements OnTouchListener
{
    final NewsView newsView;

    ButtonTouchListener(NewsView newsView)
    {
        this.newsView = newsView;
    }

    @Override
    public final boolean onTouch(View arg0, MotionEvent arg1)
    {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 0.5f);
        animation.setDuration(1);
        animation.setFillAfter(false);
        arg0.startAnimation(animation);
        // Not consuming the touch lets the image's LinkClickListener still receive the click.
        return false;
    }
}
