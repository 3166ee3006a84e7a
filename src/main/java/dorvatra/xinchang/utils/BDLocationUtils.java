/*
 * Lazily created singleton that fetches one location fix from the Baidu location SDK per
 * getLocation call. Each call builds a new LocationClient with GPS on, bd09ll coordinates and a
 * 500 ms scan span, and starts it. It then registers a listener that stops that client and hands
 * the result to the caller's callback, and finally requests a location. The static locationClient
 * field is replaced on every call.
 */
package dorvatra.xinchang.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationUtils {

	private static BDLocationUtils locationUtils;
	private static LocationClient locationClient;

	/**
	 * 构造函数
	 */
	private BDLocationUtils() {
	}

	/**
	 * Synchronized so two threads calling at the same time before creation still get one instance.
	 */
	public synchronized static BDLocationUtils getInstance() {
		if (locationUtils == null) {
			locationUtils = new BDLocationUtils();
		}
		return locationUtils;
	}

	/**
	 * 初始化定位回调
	 * 
	 * @param context
	 */
	private void initLocationClient(Context context) {

		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开GPS
		option.setCoorType("bd09ll");
		option.setScanSpan(500);
		locationClient.setLocOption(option);
		// LocationClient是否已经启动着
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/**
	 * 获取定位位置
	 * 
	 * @param context
	 * @param listener
	 * @return
	 */
	public synchronized int getLocation(Context context,
			final onGetLocationListener listener) {

		initLocationClient(context);
		// Kept in a final local because the static field is overwritten by the next getLocation
		// call, while the listener must stop the client it was registered on.
		final LocationClient client = locationClient;

		locationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation poiLocation) {

			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// This call's own client stops on its first result, so one location is delivered per call.
				client.stop();
				if (listener != null) {
					Log.i("test", "========查看定位结果");
					Log.i("devthree", "关闭定位========");
					listener.getLocation(location);
				}
			}
		});
		// Returns the SDK's requestLocation status code unchanged; the location itself arrives
		// later through the listener.
		return locationClient.requestLocation();
	}

	public interface onGetLocationListener {
		public void getLocation(BDLocation location);
	}
}
