/*
 * Stand-in for Baidu's map SDK (not served by any registry): only the members that the app calls,
 * written from its calls. There is no map renderer here: the map keeps what it was last given.
 */
package com.baidu.mapapi.map;

/**
 * How the map shows the user's position.
 */
public class MyLocationConfiguration {
	/** How the map follows the user's position. */
	public enum LocationMode {
		NORMAL, FOLLOWING, COMPASS
	}

	public final LocationMode locationMode;
	public final boolean enableDirection;
	/** The marker to draw, or null for the default one; never drawn here. */
	public final Object customMarker;

	/**
	 * customMarker is an Object here; the SDK's constructor takes a BitmapDescriptor.
	 */
	public MyLocationConfiguration(LocationMode mode, boolean enableDirection, Object customMarker) {
		this.locationMode = mode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
}
