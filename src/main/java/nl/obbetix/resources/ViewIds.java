package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class ViewIds {
	public static final int progressBar = R.id.progressBar;
}
