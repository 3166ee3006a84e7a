/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * The routes a driving search found; RESULT_NOT_FOUND when there are none.
 */
public class DrivingRouteResult extends SearchResult {
	private final List<RouteLine> routeLines;

	DrivingRouteResult(List<RouteLine> routeLines) {
		this.routeLines = routeLines;
		if (routeLines.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
		}
	}

	public List<RouteLine> getRouteLines() {
		return routeLines;
	}
}
