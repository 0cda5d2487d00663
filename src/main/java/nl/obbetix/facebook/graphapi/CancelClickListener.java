/*
 * Closes the owning share activity when its view is clicked, so nothing is posted and the typed
 * text is discarded.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
    final FacebookShareActivity activity;

    CancelClickListener(final FacebookShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view)
    {
        activity.finish();
    }
}
