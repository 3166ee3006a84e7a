/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No route service is called: a search answers the straight route
 * between its two points, on the main thread.
 */
package com.baidu.mapapi.search.route;

/**
 * What a walking route search looks for.
 */
public class WalkingRoutePlanOption {
	PlanNode from;
	PlanNode to;

	public WalkingRoutePlanOption from(PlanNode from) {
		this.from = from;
		return this;
	}

	public WalkingRoutePlanOption to(PlanNode to) {
		this.to = to;
		return this;
	}
}
