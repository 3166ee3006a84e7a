/*
 * Stand-in for Baidu's location SDK (not served by any registry): only the members that the app
 * calls, written from its calls.
 */
package com.baidu.location;

/**
 * Receives the positions that a {@link LocationClient} reports, on the main thread.
 */
public interface BDLocationListener {
	/** One position report. */
	void onReceiveLocation(BDLocation location);

	/** A point-of-interest report; this stand-in never sends one. */
	void onReceivePoi(BDLocation location);
}
