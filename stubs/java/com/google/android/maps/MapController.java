package com.google.android.maps;

/**
 * Stand-in for the Google Maps v1 map controller: moves the stand-in map view's centre.
 */
public final class MapController {
	private final MapView mapView;

	MapController(final MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(final GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/**
	 * Returns the level as given and zooms nothing, where the Maps setZoom clamps the level to its
	 * valid range.
	 */
	public int setZoom(final int zoomLevel) {
		return zoomLevel;
	}
}
