/*
 * Provides one shared in-memory bitmap cache, imageCache, keyed by a key the caller chooses rather
 * than by URL.
 */
package nl.obbetix.facebook.graphapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * imageCache: pictures fetched once by key and kept in memory.
 */
final class Utility {
    static final Utility imageCache = new Utility();
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    /**
     * On a miss it downloads from url while holding the lock, so concurrent callers wait their
     * turn. Later calls with the same key return the stored bitmap even if url differs.
     */
    synchronized Bitmap getBitmap(final String key, final String url) throws IOException {
        Bitmap bitmap = bitmaps.get(key);
        if (bitmap == null) {
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            bitmaps.put(key, bitmap);
        }
        return bitmap;
    }
}
