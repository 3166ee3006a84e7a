/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.core;

import java.util.List;

/**
 * One route found, as its stretches.
 */
public class RouteLine {
	private final List<RouteStep> steps;

	public RouteLine(List<RouteStep> steps) {
		this.steps = steps;
	}

	public List<RouteStep> getAllStep() {
		return steps;
	}
}
