/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Route search. Each search posts its answer to the listener: one route, a single stretch from
 * the start to the end, or none when either point is missing.
 */
public class RoutePlanSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		// Unlike the SDK's network search, the answer is built at once from the two points, with
		// no road data, and only its delivery waits for the main looper.
		final WalkingRouteResult result = new WalkingRouteResult(route(option.from, option.to));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
		return true;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result = new DrivingRouteResult(route(option.from, option.to));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
		return true;
	}

	/** Drops the listener: answers still on their way are not delivered. */
	public void destroy() {
		listener = null;
	}

	private static List<RouteLine> route(PlanNode from, PlanNode to) {
		List<RouteLine> lines = new ArrayList<RouteLine>();
		if (from != null && to != null && from.getLocation() != null && to.getLocation() != null) {
			List<LatLng> points = Arrays.asList(from.getLocation(), to.getLocation());
			lines.add(new RouteLine(Arrays.asList(new RouteStep(points))));
		}
		return lines;
	}
}
