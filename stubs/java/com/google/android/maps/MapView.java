package com.google.android.maps;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Google Maps v1 map view: a plain view that shows no map, only keeps its
 * centre.
 */
public class MapView extends View {
	GeoPoint center = new GeoPoint(0, 0);
	private final MapController controller = new MapController(this);

	/**
	 * Ignores the key and accepts any context, where the Maps MapView may only be created inside a
	 * MapActivity.
	 */
	public MapView(final Context context, final String apiKey) {
		super(context);
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}
}
