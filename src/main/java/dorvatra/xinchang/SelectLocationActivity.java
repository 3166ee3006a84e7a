/*
 * Lets the user pick a point on the map and returns it to the calling activity. The base map class
 * reports the chosen point through onGetSelectLocation, which stores it in la and lo. The "sure"
 * button sends those values back through setResult and closes the screen. Each location fix stops
 * the location client and then calls startGetLocation.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ScreenUtils;

public class SelectLocationActivity extends BaseMapActivity {
	/**
	 * Both coordinates stay 0.0 until onGetSelectLocation runs, so confirming before any pick
	 * returns 0,0.
	 */
	private double la;
	private double lo;

	@Override
	protected void onGetSelectLocation(LatLng location) {
		la = location.latitude;
		lo = location.longitude;
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		locationClient.stop();
		startGetLocation();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_location,
				null);
		mapView = (MapView) view.findViewById(R.id.mapview);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// initValues calls mapManager.setMapStatus, so the map must be assigned here.
		mapManager = mapView.getMap();
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		super.initValues();
		titleBaseTextView.setText(R.string.select_location);
		moreBaseTextView.setText(R.string.sure);
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0,
				DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		// Zoom level 19 shows the map close in, which makes it easier to pick a point.
		MapStatusUpdate update = MapStatusUpdateFactory.zoomTo(19.0f);
		mapManager.setMapStatus(update);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Each coordinate is sent both as a double and as a string. For example, la 30.5
				// is sent as 30.5 under "la" and as "30.5" under "las".
				intent.putExtra("la", la);
				intent.putExtra("lo", lo);

				intent.putExtra("las", la + "");
				intent.putExtra("los", lo + "");
				Log.i("LocDebug", "la==" + la + "==lo==" + lo);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {

	}

	@Override
	public void onReceivePoi(BDLocation location) {

	}

}
