/*
 * Opens the linked page of the selected article. showLinkPage builds the page and appends it to
 * the flipper; then the slide animations are set and showNext moves onto it.
 */
package nl.obbetix.custom.news;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import nl.obbetix.R;

final class LinkClickListener implements OnClickListener
{
    final NewsView owner;

    LinkClickListener(NewsView newsView)
    {
        this.owner = newsView;
    }

    @Override
    public final void onClick(View v)
    {
        Log.d("AppDebug", "Clicked Here");
        // Must run before showNext, which would otherwise have no new page to move to.
        owner.showLinkPage();
        owner.viewFlipper.setInAnimation(owner.context, R.anim.slide_next_in);
        owner.viewFlipper.setOutAnimation(owner.context, R.anim.slide_next_out);
        owner.viewFlipper.showNext();
    }
}
