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

	void applyTo(BaiduMap map) {
		if (center != null) {
			map.setCenter(center);
		}
		if (zoom != null) {
			map.setZoom(zoom);
		}
	}
}
