/*
 * Share button that starts FacebookShareActivity. A plain tap sends every extra as null, so the
 * share screen falls back to FacebookShare's defaults.
 */
package nl.obbetix.facebook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import nl.obbetix.facebook.graphapi.FacebookShareActivity;
import nl.obbetix.takeda.R;

/**
 * Share button: opens the share screen with the app's defaults; postFeed opens it with a
 * caller's own values.
 */
public final class FacebookButton extends Button implements View.OnClickListener {
    public FacebookButton(final Context context) {
        super(context);
        setText(R.string.facebook_share_button);
        setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // All six values are null, so the share screen reads each extra as missing and uses a
        // default where it has one.
        postFeed(null, null, null, null, null, null);
    }

    /**
     * Opens the share screen; a null value takes the app's default.
     */
    public final void postFeed(final String message, final String name, final String caption, final String description,
            final String link, final String picture) {
        final Intent intent = new Intent(getContext(), FacebookShareActivity.class);
        // These extra keys must match the names FacebookShareActivity reads with getStringExtra.
        intent.putExtra("message", message).putExtra("name", name).putExtra("caption", caption)
                .putExtra("description", description).putExtra("link", link).putExtra("picture", picture);
        getContext().startActivity(intent);
    }
}
