package nl.obbetix.base;

/**
 * Global configuration: the application the app shows, and the texts of its interface.
 */
public final class AppConfig {
	public static String applicationUrl;
	/**
	 * Second attribute of the application element.
	 */
	public static String applicationDir;
	public static boolean initialized;

	public static String okButtonText;
	public static String closeButtonText;
	public static String loadErrorMessage;
	/**
	 * Share title and caption, each with one %s for the app's full name.
	 */
	public static String shareTitleFormat;
	public static String shareCaptionFormat;
	/**
	 * Share text, with one %s for the share label; tweet, with one %s for the app's full name.
	 */
	public static String shareTextFormat;
	public static String tweetFormat;
	/**
	 * Hides the contact button of a vehicle's detail page.
	 */
	public static boolean contactButtonHidden;

	/**
	 * Fills the interface texts. The app ships its Dutch texts ("nl") only.
	 */
	public AppConfig(final String language) {
		okButtonText = "OK";
		closeButtonText = "Sluiten";
		loadErrorMessage = "De gegevens konden niet worden geladen. Controleer de internetverbinding en probeer het later opnieuw.";
		shareTitleFormat = "%s";
		shareCaptionFormat = "Bekijk de app %s";
		shareTextFormat = "Gedeeld via %s";
		tweetFormat = "Bekijk de %s:";
	}
}
