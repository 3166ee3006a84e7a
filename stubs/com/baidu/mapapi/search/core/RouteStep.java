/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * One stretch of a route.
 */
public class RouteStep {
	private final List<LatLng> wayPoints;

	public RouteStep(List<LatLng> wayPoints) {
		this.wayPoints = wayPoints;
	}

	public List<LatLng> getWayPoints() {
		return wayPoints;
	}
}
