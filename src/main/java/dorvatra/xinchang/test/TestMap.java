/*
 * Map screen for trying out location and routing. Each received location runs the base handling
 * and then startGetLocation. Once a reverse-geocode result arrives, a best-route search runs
 * toward a fixed coordinate in that result's city. The other callbacks are left empty.
 */
package dorvatra.xinchang.test;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import dorvatra.xinchang.BaseMapActivity;
import dorvatra.xinchang.R;

/**
 * 地图测试Activity
 */
public class TestMap extends BaseMapActivity {
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// Runs on every location received, after the base class has handled it.
		startGetLocation();
	}

	@Override
	protected void initListeners() {
		super.initListeners();

	}

	@Override
	protected void initView() {
		setContentView(R.layout.test_map);
		// findViewById can only find the mapview view after setContentView has installed the
		// layout, so these two lines must stay in this order.
		mapView = (MapView) findViewById(R.id.mapview);

	}

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {
		// fixed destination, route searched in the current city
		LatLng location = new LatLng(34.769362, 113.688666);
		// Passes the constant 3, the fixed coordinate and the city from the result's address
		// detail.
		searchBestRoute(3, location, result.getAddressDetail().city);
	}

	@Override
	protected void initValues() {
		super.initValues();

	}

	/**
	 * Left empty, so the route-planning outcome has no effect on this screen.
	 */
	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}

	@Override
	protected void onGetSelectLocation(LatLng location) {
	}

}
