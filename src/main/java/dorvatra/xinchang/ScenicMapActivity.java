/*
 * Shows a Baidu map with a route from the user's position to a destination read from the "la",
 * "lo" and URL-encoded "name" intent extras. initView shows a progress dialog, and initValues
 * parses the coordinates and builds the title. The first location fix starts a route search to
 * those coordinates. onGetRoutePlan closes the dialog and, on success, puts an info window with
 * the decoded name at the destination. The buttons re-plan the route, try to open Baidu navigation
 * with a fallback route search, or center the map on the user.
 */
package dorvatra.xinchang;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

import java.net.URLDecoder;

public class ScenicMapActivity extends BaseMapActivity implements
		View.OnClickListener {
	private LinearLayout walkLayout;
	private LinearLayout carLayout;
	/**
	 * Destination coordinates. Double.valueOf throws if an extra is missing or not numeric.
	 */
	private double la;
	private double lo;
	private ImageView locaImageView;
	/**
	 * Set after the first route request so that later location fixes do not start new searches.
	 */
	private boolean isDown = false;

	@Override
	protected void onGetSelectLocation(LatLng location) {
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		// The dialog opened in initView is closed whether the search succeeded or failed.
		dismissProgressDialog();
		if (isSuccess) {
			View view = getLayoutInflater().inflate(
					R.layout.activity_baidu_popview, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_name);
			textView.setText(URLDecoder.decode(getIntent().getStringExtra(
					"name")));
			// The info window is anchored at the destination, not at the user's position.
			LatLng pt = new LatLng(la, lo);
			InfoWindow mInfoWindow = new InfoWindow(view, pt, null);
			mapManager.showInfoWindow(mInfoWindow);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		Log.i("MapDebug", "定位成功====" + location.getLatitude() + "===" + location.getLongitude());
		Log.i("MapDebug", "自己定位====" + la + "===" + lo);

		// Plan the walking route only once, on the first location fix
		if (!isDown) {
			searchBestRoute(3, la, lo, null);
			isDown = true;
		}
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_scenic_map,
				null);
		mapView = (MapView) view.findViewById(R.id.mapview);
		walkLayout = (LinearLayout) view.findViewById(R.id.ll_map_walking);
		carLayout = (LinearLayout) view.findViewById(R.id.ll_map_car);
		locaImageView = (ImageView) view.findViewById(R.id.img_user_loc);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// The dialog stays up until onGetRoutePlan runs.
		showProgressDialog(R.string.get_map_info);
	}

	@Override
	protected void initValues() {
		super.initValues();
		// Nothing is loaded as a list here, so the screen is marked loaded at once.
		onFirstLoadSuccess();
		backBaseTextView.setCompoundDrawablePadding(DensityUtils
				.dip2px(context, 20));
		// The title fills the bap_start_end format with the "myself" label and the decoded
		// destination name.
		backBaseTextView.setText(String
				.format(getString(R.string.bap_start_end),
						getString(R.string.bap_location_myself),
						URLDecoder.decode(getIntent().getStringExtra("name"))));

		la = Double.valueOf(getIntent().getStringExtra("la"));
		lo = Double.valueOf(getIntent().getStringExtra("lo"));

		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));

		Log.i("MapDebug", "la==" + la + "==" + lo);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		walkLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		locaImageView.setOnClickListener(this);
	}

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {

	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_map_walking:
			walkLayout.setBackgroundColor(getResources()
					.getColor(R.color.index_bg));
			carLayout.setBackgroundColor(getResources()
					.getColor(R.color.black_dim));
			searchBestRoute(3, la, lo, null);
			break;
		case R.id.ll_map_car:
			NaviPara naviPara = new NaviPara();
			naviPara.startPoint = myPositionPoint;

			naviPara.startName = "Start Hear";
			naviPara.endPoint = new LatLng(la, lo);

			naviPara.endName = "End Hear";
			// Any exception from opening Baidu navigation leads to the fallback below, which also
			// highlights the car button instead of the walking one.
			try {
				BaiduMapNavigation.openBaiduMapNavi(naviPara, context);
			} catch (Exception e) {
				// Baidu navigation unavailable: fall back to the driving route on the map
				walkLayout.setBackgroundColor(getResources().getColor(
						R.color.black_dim));
				carLayout.setBackgroundColor(getResources().getColor(
						R.color.index_bg));
				searchBestRoute(2, la, lo, null);
			}
			break;
		case R.id.img_user_loc:
			// Before the first location fix myPositionPoint is null, and the button does nothing.
			if (myPositionPoint != null) {
				// FOLLOWING mode keeps the map on the user as new fixes arrive, and the animation
				// moves it there right away.
				MyLocationConfiguration locationConfigeration = new MyLocationConfiguration(
						com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.FOLLOWING,
						true, null);
				mapManager.setMyLocationConfigeration(locationConfigeration);
				mapManager.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(myPositionPoint));
			}
			break;
		default:
			break;
		}
	}

}
