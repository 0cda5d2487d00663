package com.google.android.maps;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Maps v1 map view: a plain view that shows no map.
 */
public class MapView extends View {
	public MapView(final Context context, final String apiKey) {
		super(context);
	}
}
