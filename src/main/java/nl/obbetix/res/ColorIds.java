/*
 * Named constants for the background and filter header colour resources.
 */
package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ColorIds {
	public static final int background = R.color.background;
	public static final int filter_header = R.color.filter_header;
}
