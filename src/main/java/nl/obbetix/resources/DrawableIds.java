/*
 * Names the drawable used as a selected row's background.
 */
package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class DrawableIds {
	public static final int selectedBackground = R.drawable.selected_background;
}
