package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int baseUrl = R.string.base_url;
	public static final int mailPath = R.string.mail_path;
	public static final int keySalt = R.string.key_salt;
	public static final int appName = R.string.app_full_name;
}
