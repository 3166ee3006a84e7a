/*
 * Stand-in for Baidu's location SDK (not served by any registry): the location client reports the
 * position given by the system properties xinchang.la / xinchang.lo (a device's GPS is not here).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the position set by the system properties {@code xinchang.la} and {@code xinchang.lo}
 * (defaults 29.5 and 120.9, Xinchang county), read at each report. Reports are posted to the main
 * looper: one on {@link #start()}, then one every scan span milliseconds while started (if the
 * span is above 0), and one on each {@link #requestLocation()} while started.
 */
public class LocationClient {
	public static final String PROP_LATITUDE = "xinchang.la";
	public static final String PROP_LONGITUDE = "xinchang.lo";
	public static final double DEFAULT_LATITUDE = 29.5;
	public static final double DEFAULT_LONGITUDE = 120.9;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/** Repeating report: delivers, then schedules the next one while started. */
	private final Runnable scanReport = new Runnable() {
		@Override
		public void run() {
			deliver();
			int span = option.getScanSpan();
			if (started && span > 0) {
				handler.postDelayed(this, span);
			}
		}
	};

	/** Single report for requestLocation. */
	private final Runnable singleReport = new Runnable() {
		@Override
		public void run() {
			deliver();
		}
	};

	/**
	 * The context is ignored; unlike Baidu's client, no location service is bound.
	 */
	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option == null ? new LocationClientOption() : option;
	}

	public boolean isStarted() {
		return started;
	}

	/** Starts reporting; the first report is posted at once. Does nothing if already started. */
	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scanReport);
	}

	/** Stops reporting and drops the reports not yet delivered. */
	public void stop() {
		started = false;
		handler.removeCallbacks(scanReport);
		handler.removeCallbacks(singleReport);
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Posts one more report.
	 *
	 * @return 0 when a report was posted, 1 when the client is not started (nothing is posted)
	 */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.post(singleReport);
		return 0;
	}

	/** The position that the settings give now. */
	public static BDLocation currentLocation() {
		double la = Double.parseDouble(System.getProperty(PROP_LATITUDE, String.valueOf(DEFAULT_LATITUDE)));
		double lo = Double.parseDouble(System.getProperty(PROP_LONGITUDE, String.valueOf(DEFAULT_LONGITUDE)));
		return new BDLocation(la, lo);
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation location = currentLocation();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(location);
		}
	}
}
