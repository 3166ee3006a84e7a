/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A plain view that draws nothing; it holds the map object the app drives.
 */
public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Simulates a user's tap on the map at the given point: calls the map's click listener.
	 *
	 * @return false when no listener is set
	 */
	public boolean performMapClick(LatLng point) {
		BaiduMap.OnMapClickListener listener = map.getOnMapClickListener();
		if (listener == null) {
			return false;
		}
		listener.onMapClick(point);
		return true;
	}
}
