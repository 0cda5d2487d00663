/*
 * Names the location array, the same resource as the res package's ArrayIds.locations.
 */
package nl.obbetix.resources;

import nl.obbetix.takeda.R;

public final class ArrayIds {
	public static final int locations = R.array.flexxisLocations;
}
