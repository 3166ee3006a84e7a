/*
 * Stand-in for Baidu's location SDK (not served by any registry): only the members that the app
 * calls, written from its calls.
 */
package com.baidu.location;

/**
 * One position, in bd09ll degrees.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
