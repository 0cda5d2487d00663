/*
 * Maps the booking flow's option arrays and the location list to named constants; locations is the
 * same array as the resources package's ArrayIds.locations.
 */
package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ArrayIds {
	public static final int services = R.array.planit_services;
	public static final int compactServices = R.array.planit_compact_services;
	public static final int extraServices = R.array.planit_extra_services;
	public static final int timeOptions = R.array.planit_time_options;
	public static final int compactReplacementOptions = R.array.planit_compact_replacement;
	public static final int replacementOptions = R.array.planit_replacement;
	public static final int prenames = R.array.planit_prenames;
	public static final int locations = R.array.flexxisLocations;
}
