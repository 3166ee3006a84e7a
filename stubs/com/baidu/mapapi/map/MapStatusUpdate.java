/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the map's centre or zoom; made by {@link MapStatusUpdateFactory}.
 */
public class MapStatusUpdate {
	private final LatLng center;
	private final Float zoom;

	MapStatusUpdate(LatLng center, Float zoom) {
		this.center = center;
		this.zoom = zoom;
	}

	/** The new centre, or null when the centre is kept. */
	public LatLng getCenter() {
		return center;
	}

	/** The new zoom, or null when the zoom is kept. */
	public Float getZoom() {
		return zoom;
	}

	void applyTo(BaiduMap map) {
		if (center != null) {
			map.setCenter(center);
		}
		if (zoom != null) {
			map.setZoom(zoom);
		}
	}
}
