package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int shareLabel = R.string.shareLabel;
	public static final int appName = R.string.app_full_name;
	public static final int shareTitle = R.string.share_title;
}
