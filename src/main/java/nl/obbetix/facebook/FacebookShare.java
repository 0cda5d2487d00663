/*
 * Holds the app-wide default share texts in static fields. configure sets them, and
 * FacebookShareActivity reads them through the getters whenever an extra is missing.
 */
package nl.obbetix.facebook;

import android.app.Activity;
import android.net.ConnectivityManager;

/**
 * The app's defaults for a Facebook share, set once the application is loaded.
 */
public final class FacebookShare {
    /**
     * All defaults stay null until configure runs, so a share made before then shows null for
     * every missing extra.
     */
    private static String defaultName;
    private static String defaultCaption;
    private static String defaultLink;
    private static String defaultPicture;
    private static String defaultDescription;

    private FacebookShare() {
    }

    /**
     * Each call replaces all five defaults, null values included.
     */
    public static void configure(final Activity activity, final ConnectivityManager connectivityManager, final String appId,
            final String name, final String caption, final String link, final String picture, final String description) {
        defaultName = name;
        defaultCaption = caption;
        defaultLink = link;
        defaultPicture = picture;
        defaultDescription = description;
    }

    public static String getDefaultName() {
        return defaultName;
    }

    public static String getDefaultCaption() {
        return defaultCaption;
    }

    public static String getDefaultLink() {
        return defaultLink;
    }

    public static String getDefaultPicture() {
        return defaultPicture;
    }

    public static String getDefaultDescription() {
        return defaultDescription;
    }
}
