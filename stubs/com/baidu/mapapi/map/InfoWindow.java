/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view pinned above a point of the map.
 */
public class InfoWindow {
	private final View view;

	/**
	 * @param yOffset pixels above the point; null (as the app passes) means 0
	 */
	public InfoWindow(View view, LatLng position, Integer yOffset) {
		// Position and offset are dropped; only the view is kept.
		this.view = view;
	}

	public View getView() {
		return view;
	}
}
