/*
 * Stand-in for Baidu's map navigation (not served by any registry): only the members that the app
 * calls, written from its calls. The Baidu map app is not installed here.
 */
package com.baidu.mapapi.navi;

import com.baidu.mapapi.model.LatLng;

/**
 * Start and end of a navigation.
 */
public class NaviPara {
	public LatLng startPoint;
	public LatLng endPoint;
	public String startName;
	public String endName;
}
