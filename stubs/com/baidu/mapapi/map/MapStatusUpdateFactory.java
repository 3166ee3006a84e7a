/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes {@link MapStatusUpdate}s.
 */
public class MapStatusUpdateFactory {
	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		return new MapStatusUpdate(null, zoom);
	}

	public static MapStatusUpdate newLatLng(LatLng center) {
		return new MapStatusUpdate(center, null);
	}
}
