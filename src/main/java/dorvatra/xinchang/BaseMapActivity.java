/*
 * Base for map screens; a subclass must set mapView in initView. initValues then wires the map, a
 * route planner, a reverse geocoder and a location client that reports every 500 ms in bd09ll
 * coordinates. Each fix updates myPositionPoint, and only the first fix recenters the map. Route
 * searches and address lookups both start from myPositionPoint, so they need a fix first. Their
 * asynchronous results come back through the listener methods and go on to the abstract callbacks.
 * Map taps go to onGetSelectLocation, and onDestroy stops or destroys everything initValues
 * created.
 */
package dorvatra.xinchang;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页面的基类：定位，从我的位置到终点的路线，我的位置的地址，点选地图上的位置。
 * 子类在initView中给出mapView
 */
public abstract class BaseMapActivity extends MainBaseActivity implements
		BDLocationListener, OnGetRoutePlanResultListener,
		OnGetGeoCoderResultListener, BaiduMap.OnMapClickListener {
	protected MapView mapView;
	protected BaiduMap mapManager;
	/* 我的位置，第一次定位前为null */
	protected LatLng myPositionPoint;
	protected LocationClient locationClient;
	private RoutePlanSearch routePlanSearch;
	private GeoCoder geoCoder;

	@Override
	protected void initValues() {
		// mapView must already be assigned by the subclass's initView, or this dereference throws.
		mapManager = mapView.getMap();
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The scan span is in milliseconds, so while started the client calls onReceiveLocation
		// again every 500 ms.
		option.setScanSpan(500);
		locationClient = new LocationClient(context);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
		locationClient.start();
	}

	@Override
	protected void initListeners() {
		mapManager.setOnMapClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Each object created in initValues is stopped or destroyed here, so initValues must have
		// run before the activity is destroyed.
		locationClient.stop();
		routePlanSearch.destroy();
		geoCoder.destroy();
		super.onDestroy();
	}

	/**
	 * 记下我的位置，第一次定位时地图移到我的位置
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// The null check before overwriting is what tells the first fix from later ones. For
		// example, a first fix at (30.5, 114.3) moves the map there, while later fixes only update
		// the field and leave the camera where the user put it.
		boolean first = myPositionPoint == null;
		myPositionPoint = new LatLng(location.getLatitude(), location.getLongitude());
		if (first) {
			mapManager.setMapStatus(MapStatusUpdateFactory.newLatLng(myPositionPoint));
		}
	}

	/**
	 * 获取我的位置的地址，结果在onGetLocation
	 */
	protected void startGetLocation() {
		// Uses the latest stored position, which is null before the first fix.
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(myPositionPoint));
	}

	protected void searchBestRoute(int mode, double endLa, double endLo, String city) {
		// Wraps the coordinates in a LatLng and delegates to the main overload.
		searchBestRoute(mode, new LatLng(endLa, endLo), city);
	}

	/**
	 * 规划从我的位置到终点的路线，画在地图上，结果在onGetRoutePlan
	 * 
	 * @param mode 2驾车，3步行
	 * @param city 终点所在城市，可为null（起终点都是坐标时不用）
	 */
	protected void searchBestRoute(int mode, LatLng end, String city) {
		PlanNode from = PlanNode.withLocation(myPositionPoint);
		PlanNode to = PlanNode.withLocation(end);
		// Only mode 2 selects driving. Every other value, not just 3, falls through to walking.
		if (mode == 2) {
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(from).to(to));
		} else {
			routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(from).to(to));
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Walking and driving results share showRoute, which needs only the common error field and
		// the route lines.
		showRoute(result, result.getRouteLines());
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		showRoute(result, result.getRouteLines());
	}

	private void showRoute(SearchResult result, List<RouteLine> lines) {
		// On any search error the map is left untouched and the subclass is told that planning
		// failed.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			onGetRoutePlan(false);
			return;
		}
		List<LatLng> points = new ArrayList<LatLng>();
		// Only the first route line is drawn. The waypoints of its steps are joined in order into
		// one polyline.
		for (RouteStep step : lines.get(0).getAllStep()) {
			points.addAll(step.getWayPoints());
		}
		// Clearing removes every earlier overlay, including a previous route, before the new line
		// is added.
		mapManager.clear();
		mapManager.addOverlay(new PolylineOptions().points(points));
		onGetRoutePlan(true);
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Passed on without checking its error, so onGetLocation also receives failed lookups.
		onGetLocation(result);
	}

	@Override
	public void onMapClick(LatLng point) {
		onGetSelectLocation(point);
	}

	@Override
	public boolean onMapPoiClick(LatLng point) {
		// Returning false leaves POI taps unhandled here. They do not reach onGetSelectLocation.
		return false;
	}

	/** 路线规划结束 */
	protected abstract void onGetRoutePlan(boolean isSuccess);

	/** 得到我的位置的地址 */
	protected abstract void onGetLocation(ReverseGeoCodeResult result);

	/** 点选了地图上的位置 */
	protected abstract void onGetSelectLocation(LatLng location);
}
