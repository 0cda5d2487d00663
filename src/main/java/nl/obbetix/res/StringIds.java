package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class StringIds {
	public static final int shareLabel = R.string.shareLabel;
}
