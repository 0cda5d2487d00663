/*
 * Shows the photo whose file path arrives in the "path" extra and lets the user discard it, keep
 * it, and then share it. onCreate decodes the file into bitmap for the ImageView and also encodes
 * a PNG copy into pngBytes. Discard deletes the file and closes the screen. Keep enables sharing,
 * and share opens the ShareClickListener dialog. sendByEmail attaches the file and adds an HTML
 * body with a download link.
 */
package nl.obbetix.custom.cameraoverlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;

import nl.obbetix.base.AppConfig;
import nl.obbetix.base.IntentChooser;
import nl.obbetix.res.LayoutIds;
import nl.obbetix.res.StringIds;
import nl.obbetix.res.ViewIds;

/**
 * Shows a taken photo and offers options to share it.
 */
public class CatSaveImage extends Activity
{
	ImageButton discardButton = null;

	ImageButton keepButton = null;

	ImageButton shareButton = null;

	/**
	 * Set on each onCreate; ShareClickListener reads it for its adapter and dialog title.
	 */
	static Context appContext;

	File cachedFile = null;

	String cachedPath = null;

	/**
	 * The photo file named by the "path" extra; sendByEmail attaches it.
	 */
	File imageFile = null;

	String imagePath = null;

	Bitmap bitmap;

	byte[] pngBytes;

	boolean ready = false;

	/**
	 * Sends the photo by e-mail, together with a link to download the app.
	 */
	void sendByEmail()
	{
		try
		{
			getString(StringIds.appName);
			// The href is a proxy address with three query parameters. Only img, the icon address,
			// is URL-encoded (with the platform default charset); text and app are appended as
			// they are.
			String body = String.format(
					"<br><a href=\"%s\">Download</a> de Voorbeeld App en maak je eigen Voorbeeld-foto!<br>",
					"http://appbuilder.example/proxy.php?img="
							.concat(URLEncoder.encode(String.format(
									"http://appbuilder.example/cms/applications/%s/Icon.png",
									AppConfig.applicationUrl)))
							.concat("&text="
									+ String.format(AppConfig.shareTextFormat,
											getResources().getString(StringIds.appName)))
							.concat("&app=" + AppConfig.applicationUrl));
			Uri uri = Uri.fromFile(imageFile);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/html");
			// A single empty address leaves the recipient for the user to fill in.
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			intent.putExtra(Intent.EXTRA_SUBJECT, "Foto via de Voorbeeld App");
			// Html.fromHtml turns the markup into styled text, so the link survives in EXTRA_TEXT.
			intent.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml("<html><head><title></title><body>"
							.concat(body.concat("</body></html>"))));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(IntentChooser.create(getApplicationContext(),
					intent, "Send via email", ""));
		}
		catch (Exception e)
		{
			// Failures are only printed; the user sees nothing.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = this.getApplicationContext();

		this.setContentView(LayoutIds.saveImage);

		shareButton = (ImageButton) findViewById(ViewIds.shareButton);
		// Sharing stays disabled until the user presses keep.
		shareButton.setEnabled(false);

		// Get the stored path of the saved photo and
		// show it into screen

		imagePath = getIntent().getStringExtra("path");

		// Expects the "path" extra; without it the File constructor gets null.
		final File file = new File(imagePath);
		imageFile = file;

		try
		{
			FileInputStream in = new FileInputStream(file);
			// decodeStream returns null for data it cannot decode.
			bitmap = BitmapFactory.decodeStream(in,
					null, null);
			in.close();
		}
		catch (IOException e)
		{

			e.printStackTrace();
		}

		((ImageView) findViewById(ViewIds.photoView)).setImageBitmap(bitmap);

		// PNG is lossless, so the quality value 100 has no effect.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		pngBytes = bos.toByteArray();

		discardButton = (ImageButton) findViewById(ViewIds.discardButton);

		discardButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// The delete result is ignored. Finishing without setResult leaves the caller with
				// the default RESULT_CANCELED.
				file.delete();
				finish();
			}
		});

		keepButton = (ImageButton) findViewById(ViewIds.keepButton);

		keepButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// Keep changes only the buttons; the file stays where it is.
				shareButton.setEnabled(true);

				keepButton.setEnabled(false);

			}
		});

		// This looks up the same view as at the start of onCreate.
		shareButton = (ImageButton) findViewById(ViewIds.shareButton);
		shareButton.setOnClickListener(new ShareClickListener(this));
	}
}
