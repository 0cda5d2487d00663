package nl.obbetix.res;

import nl.obbetix.takeda.R;

public final class ArrayIds {
	public static final int dayNames = R.array.flexxisLocations;
}
