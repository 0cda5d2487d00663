/*
 * Static helpers that move images and text between resources, streams, web addresses and files: a
 * drawable copied once into the cache as PNG, a stream read whole as UTF-8, a bitmap fetched from
 * an address, and a bitmap written out as PNG. Failures become null results or a missing file
 * rather than exceptions, except in readText, which throws.
 */
package nl.obbetix.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Files of the app's images and texts.
 */
public final class ImageStorage {
	private ImageStorage() {
	}

	/**
	 * A drawable resource as a PNG file name.png in the app's cache folder, written once; its
	 * path.
	 */
	public static String getCachedFilePath(final Context context, final String name, final int drawableRes) {
		// The file is named after name alone, so two calls with the same name and different
		// drawables share one file and the second drawable is never written.
		File file = new File(context.getCacheDir(), name + ".png");
		if (!file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
			try (OutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				// A half-written file would count as cached on the next call; deleting it makes
				// that call try again, though this call still returns the path of the now missing
				// file.
				file.delete();
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * The whole stream as UTF-8 text; closes it.
	 */
	public static String readText(final InputStream in) throws IOException {
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, which stops the loop; the buffer is never
			// empty, so a read of 0 bytes does not occur.
			for (int n; (n = stream.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	/**
	 * The image at url, or null when it cannot be read.
	 */
	public static Bitmap loadBitmap(final String url) {
		// A malformed address raises MalformedURLException, which is an IOException, so it also
		// ends in null; decodeStream itself gives null for data that is no image.
		try (InputStream in = new URL(url).openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes the bitmap as PNG to file; its path, or null when there is no bitmap or it cannot be
	 * written.
	 */
	public static String saveImage(final Bitmap bitmap, final File file) {
		return bitmap == null ? null : saveBitmap(bitmap, file);
	}

	/**
	 * bitmap must not be null here; saveImage is the entry point that turns a null bitmap into a
	 * null result.
	 */
	public static String saveBitmap(final Bitmap bitmap, final File file) {
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		}
	}
}
