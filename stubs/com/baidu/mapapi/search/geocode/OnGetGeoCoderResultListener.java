/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No geocoding service is called: the answer names the city given
 * by the system property xinchang.city (default 绍兴市, the city of the default position).
 */
package com.baidu.mapapi.search.geocode;

/**
 * Receives the answers of a {@link GeoCoder}, on the main thread.
 */
public interface OnGetGeoCoderResultListener {
	/**
	 * Lacks the SDK's onGetGeoCodeResult callback.
	 */
	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
