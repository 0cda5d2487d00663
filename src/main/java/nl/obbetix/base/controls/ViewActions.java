/*
 * Builds click listeners for views; the only one opens a web address with an ACTION_VIEW intent.
 */
package nl.obbetix.base.controls;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click actions that views share.
 */
public final class ViewActions {
	private ViewActions() {
	}

	/**
	 * Opens url in the app that shows web addresses.
	 */
	public static View.OnClickListener linkClickListener(final Context context, final String url) {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// url is parsed only when the view is clicked, not when the listener is made.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		};
	}
}
