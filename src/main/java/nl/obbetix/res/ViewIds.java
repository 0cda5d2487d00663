package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
}
