/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.route;

/**
 * Receives the answers of a {@link RoutePlanSearch}, on the main thread.
 */
public interface OnGetRoutePlanResultListener {
	/**
	 * The SDK's listener also has a transit-route callback.
	 */
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
