/*
 * Named constants for the message strings of login, session, image saving and PDF viewing.
 */
package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int loginError = R.string.loginError;
	public static final int invalidLogin = R.string.invalidLogin;
	public static final int noLocationSelected = R.string.noLocationSelected;
	public static final int loggedOutMessage = R.string.loggedOutMessage;
	public static final int storageUnavailableMessage = R.string.storageUnavailableMessage;
	public static final int saveLocationPrefix = R.string.saveLocationPrefix;
	public static final int saveLocationSuffix = R.string.saveLocationSuffix;
	public static final int sessionEndedMessage = R.string.sessionEndedMessage;
	/**
	 * PdfDownloadTask shows this when no activity can open a PDF.
	 */
	public static final int noPdfViewerMessage = R.string.noPdfViewerMessage;
}
