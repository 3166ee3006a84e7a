/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * A line through points, drawn over the map.
 */
public class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;

	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
