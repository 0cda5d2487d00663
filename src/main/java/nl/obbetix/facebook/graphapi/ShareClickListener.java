/*
 * Posts the typed message together with the activity's share fields, then closes the activity at
 * once. shareFeed is asynchronous, so the activity finishes before any response arrives.
 */
package nl.obbetix.facebook.graphapi;

import android.view.View;

final class ShareClickListener implements View.OnClickListener
{
    final FacebookShareActivity activity;
    private final ShareViewHolder views;

    ShareClickListener(final FacebookShareActivity activity, final ShareViewHolder views)
    {
        this.activity = activity;
        this.views = views;
    }

    @Override
    public final void onClick(final View view)
    {
        final String message = views.messageInput.getText().toString();
        activity.graphApi.shareFeed(activity.shareName, activity.shareLink, activity.shareCaption, activity.sharePicture, message);
        activity.finish();
    }
}
