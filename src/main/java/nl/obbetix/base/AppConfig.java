/*
 * Holds the app's settings and interface texts as static fields that the rest of the app reads
 * directly, for example okButtonText in the dialogs of the card page and the camera. Constructing
 * an instance fills the texts. The application address, folder and initialized flag are not
 * touched by the constructor. Until the first construction every text field is null and the
 * booleans false, so the constructor must run before any screen reads a text.
 */
package nl.obbetix.base;

/**
 * Global configuration: the application the app shows, and the texts of its interface.
 */
public final class AppConfig {
	/**
	 * Used as the app id of each card registration, both inside the card and in the ?app= query of
	 * the register address; CardHolder also puts it on every card the service accepts.
	 */
	public static String applicationUrl;
	/**
	 * Second attribute of the application element.
	 */
	public static String applicationDir;
	public static boolean initialized;

	/**
	 * Text of the positive button in the validation, service and camera-failure dialogs.
	 */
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
	 * Card service paths on the app's api address; the share choices, in the order Facebook,
	 * Twitter, e-mail.
	 */
	public static String cardRegisterPath;
	public static String transactionsPath;
	/**
	 * The index picked in this list is what ShareOptionListener switches on, so reordering it
	 * changes which share runs.
	 */
	public static CharSequence[] shareOptions;
	/**
	 * Shown as a long toast when the card service accepts a card.
	 */
	public static String cardValidMessage;
	/**
	 * Set on the failure dialog by CameraController when the camera screen answers 20.
	 */
	public static String cameraErrorMessage;
	/**
	 * The card form's labels, button and checks.
	 */
	public static String firstNameLabelText;
	public static String lastNameLabelText;
	public static String phoneLabelText;
	public static String emailLabelText;
	public static String codeLabelText;
	public static String confirmText;
	public static String validationTitle;
	public static String firstNameMissingMessage;
	public static String phoneMissingMessage;
	public static String invalidEmailMessage;
	/**
	 * The deal service's paths on the app's api address, and the key of its answers.
	 */
	public static String dealsPath;
	public static String dealImagePath;
	public static String responseKey;
	/**
	 * The deal's texts; its action button's drawables end in themeSuffix.
	 */
	public static String themeSuffix;
	public static String dealUsedMessage;
	public static boolean useTitleColor;
	public static int titleColor;
	public static String detailsTitle;
	public static String linkText;
	public static String continueText;
	public static String backText;
	public static String dayLabel;
	public static String monthLabel;
	public static String shareTitle;
	public static String discountPrefix;
	public static String endDatePrefix;
	public static String mailSubjectInfix;
	/**
	 * Seven values: app name, period, price, discount, terms, end date, address.
	 */
	public static String mailBodyFormat;

	/**
	 * Fills the interface texts. The app ships its Dutch texts ("nl") only.
	 */
	public AppConfig(final String language) {
		// Every construction overwrites all these texts, and the language argument is not read, so
		// any language gives the same values.
		okButtonText = "OK";
		closeButtonText = "Sluiten";
		loadErrorMessage = "De gegevens konden niet worden geladen. Controleer de internetverbinding en probeer het later opnieuw.";
		shareTitleFormat = "%s";
		shareCaptionFormat = "Bekijk de app %s";
		shareTextFormat = "Gedeeld via %s";
		tweetFormat = "Bekijk de %s:";
		// These paths have no leading slash because CardHolder appends them to an api address that
		// ends in "/".
		cardRegisterPath = "card/register";
		transactionsPath = "card/transactions";
		shareOptions = new CharSequence[] { "Facebook", "Twitter", "E-mail" };
		cardValidMessage = "Uw klantenkaart is geldig.";
		cameraErrorMessage = "De camera kon niet worden geopend.";
		firstNameLabelText = "Voornaam";
		lastNameLabelText = "Achternaam";
		phoneLabelText = "Telefoonnummer";
		emailLabelText = "E-mailadres";
		codeLabelText = "Of de code van uw kaart";
		confirmText = "Bevestigen";
		validationTitle = "Controleer uw gegevens";
		firstNameMissingMessage = "Vul uw voornaam in.";
		phoneMissingMessage = "Vul uw telefoonnummer in.";
		invalidEmailMessage = "Vul een geldig e-mailadres in.";
		dealsPath = "deals/";
		dealImagePath = "deals/images/";
		themeSuffix = "blauw";
		dealUsedMessage = "U heeft deze deal al gebruikt.";
		useTitleColor = true;
		// An opaque ARGB colour, since the top byte FF is full alpha; it only applies while
		// useTitleColor is true.
		titleColor = 0xFF1F5FA8;
		detailsTitle = "De deal";
		linkText = "<u>Meer informatie</u>";
		continueText = "Verder";
		backText = "Terug";
		dayLabel = "dag";
		monthLabel = "maand";
		shareTitle = "Delen via";
		discountPrefix = "Korting: ";
		endDatePrefix = "Geldig tot ";
		mailSubjectInfix = ": deal van de ";
		// String.format needs one argument for each of the seven %s; passing fewer throws
		// MissingFormatArgumentException.
		mailBodyFormat = "<p>%s, deal van de %s: <b>%s</b> %s</p><p>%s</p><p>Geldig tot %s</p><p><a href=\"%s\">Bekijk de app</a></p>";
	}
}
