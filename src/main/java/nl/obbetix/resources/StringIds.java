package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int loginError = R.string.loginError;
	public static final int invalidLogin = R.string.invalidLogin;
	public static final int noLocationSelected = R.string.noLocationSelected;
}
