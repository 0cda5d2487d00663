package nl.obbetix.custom.cameraoverlay;

import android.content.DialogInterface;

import nl.obbetix.base.AppConfig;
import nl.obbetix.res.StringIds;
import nl.obbetix.twitter.TwitterShare;

/**
 * Shares the photo by the option chosen from AppConfig.shareOptions: 1 tweets it with the share
 * text, 2 e-mails it.
 */
final class ShareOptionListener implements DialogInterface.OnClickListener {
	final ShareClickListener parentListener;

	ShareOptionListener(final ShareClickListener parentListener) {
		this.parentListener = parentListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		CatSaveImage activity = parentListener.activity;
		if (which == 1) {
			TwitterShare.getInstance().postImage(activity.imageFile,
					String.format(AppConfig.shareTextFormat, activity.getString(StringIds.appName)));
		} else if (which == 2) {
			activity.sendByEmail();
		}
	}
}
