/*
 * Names two configuration resources; use_buttons is a string resource, not a boolean.
 */
package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ConfigIds {
	public static final int use_buttons = R.string.use_buttons;
	public static final int show_demo_message = R.bool.show_demo_message;
}
