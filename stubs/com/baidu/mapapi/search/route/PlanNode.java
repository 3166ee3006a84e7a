/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * The start or end of a route search.
 */
public class PlanNode {
	private final LatLng location;

	private PlanNode(LatLng location) {
		this.location = location;
	}

	public static PlanNode withLocation(LatLng location) {
		return new PlanNode(location);
	}

	public LatLng getLocation() {
		return location;
	}
}
