package nl.obbetix.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

/**
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks: an insert
 * gives a new item whose content is a file in the app's cache folder, so that
 * MediaStore.Images.Media.insertImage answers an address as on a device. Host installs it.
 */
public final class MediaStoreProvider extends ContentProvider {
	private long lastId;

	public static void install() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(final Uri uri, final ContentValues values) {
		// Ignores the values, so no title or description is stored, unlike the device's media
		// store.
		return ContentUris.withAppendedId(uri, ++lastId);
	}

	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		File file = new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri));
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 1;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return new File(getContext().getCacheDir(), "media-" + ContentUris.parseId(uri)).delete() ? 1 : 0;
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
			final String sortOrder) {
		// Always gives null, where the device's media store returns a cursor over its rows.
		return null;
	}

	@Override
	public String getType(final Uri uri) {
		return "image/jpeg";
	}
}
