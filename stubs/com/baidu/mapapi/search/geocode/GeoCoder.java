/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No geocoding service is called: the answer names the city given
 * by the system property xinchang.city (default 绍兴市, the city of the default position).
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

/**
 * Address look-up. Each reverse look-up posts its answer to the listener: the city of the setting.
 */
public class GeoCoder {
	public static final String PROP_CITY = "xinchang.city";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		// The option's point is never read, so every point gets the same city.
		String city = System.getProperty(PROP_CITY, "绍兴市");
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(city);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Drops the listener: answers still on their way are not delivered. */
	public void destroy() {
		listener = null;
	}
}
