/*
 * Stand-in for Baidu's map navigation (not served by any registry): only the members that the app
 * calls, written from its calls. The Baidu map app is not installed here.
 */
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;

/**
 * Hands a navigation to the Baidu map app, which is never installed here.
 */
public class BaiduMapNavigation {
	private BaiduMapNavigation() {
	}

	/**
	 * Always fails: the Baidu map app is not installed.
	 *
	 * @throws ActivityNotFoundException always (a RuntimeException, as the caller catches)
	 */
	public static void openBaiduMapNavi(NaviPara para, Context context) {
		throw new ActivityNotFoundException("Baidu map app is not installed");
	}
}
