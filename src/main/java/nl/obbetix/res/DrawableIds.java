package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class DrawableIds {
	public static final int compactScreenTwoImage = R.drawable.planit_compact_image;
}
