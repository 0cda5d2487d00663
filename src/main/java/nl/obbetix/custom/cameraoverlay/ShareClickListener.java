/*
 * Opens a dialog titled with the shareTitle string that lists AppConfig.shareOptions.
 * ShareOptionListener, built around this listener, handles the choice. It reads the static
 * CatSaveImage.appContext, so that activity's onCreate must run first.
 */
package nl.obbetix.custom.cameraoverlay;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import nl.obbetix.base.AppConfig;
import nl.obbetix.res.StringIds;

/**
 * Shows the list of share options for the photo.
 */
final class ShareClickListener implements
	android.view.View.OnClickListener
{
	final CatSaveImage activity;
	 
	ShareClickListener(final CatSaveImage catSaveImage)
	{
		activity = catSaveImage;
	}

	@Override
	public final void onClick(final View view)
	{
		CharSequence options[] = AppConfig.shareOptions;
		ArrayAdapter adapter = new ArrayAdapter(
				CatSaveImage.appContext, android.R.layout.simple_spinner_dropdown_item,
				options);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle(CatSaveImage.appContext.getString(StringIds.shareTitle));
		builder.setAdapter(adapter, new ShareOptionListener(this));
		builder.show();
	}
}
