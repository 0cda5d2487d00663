/*
 * Runs when an item of the share choice list is picked: which is the index into
 * AppConfig.shareOptions. The Twitter and e-mail branches use CatSaveImage's image file and its
 * e-mail method.
 */
package nl.obbetix.custom.cameraoverlay;

import android.content.DialogInterface;

import nl.obbetix.base.AppConfig;
import nl.obbetix.facebook.FacebookButton;
import nl.obbetix.res.StringIds;
import nl.obbetix.twitter.TwitterShare;

/**
 * Shares the photo by the option chosen from AppConfig.shareOptions: 0 opens the Facebook share
 * screen with the share text (a feed post takes a web picture, so the app's default shows), 1
 * tweets the photo with the share text, 2 e-mails it.
 */
final class ShareOptionListener implements DialogInterface.OnClickListener {
	final ShareClickListener parentListener;

	ShareOptionListener(final ShareClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		CatSaveImage activity = parentListener.activity;
		// The app name fills the one %s of shareTextFormat.
		String shareText = String.format(AppConfig.shareTextFormat, activity.getString(StringIds.appName));
		if (which == 0) {
			new FacebookButton(activity).postFeed(null, shareText, null, "", null, null);
		} else if (which == 1) {
			TwitterShare.getInstance().postImage(activity.imageFile, shareText);
		} else if (which == 2) {
			// Any other which, such as a dialog button constant, does nothing.
			activity.sendByEmail();
		}
	}
}
