/*
 * Lists the supported cities passed in the serializable "citys" extra and returns the tapped
 * city's details to the caller. getCityList reads the extra on a worker thread and posts message
 * 0. The handler shows a failure state for null, an empty state for no cities, or fills the list.
 * onItemClick packs the city's name, abbreviation, code and the whole list into an intent, adds
 * classno and engineno only when the city's flags ask for them, and finishes with RESULT_OK.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ScreenUtils;

import java.io.Serializable;
import java.util.List;

import dorvatra.xinchang.adapter.SupportCityAdapter;
import dorvatra.xinchang.model.SupportCityNameModel;

public class ServeChooseCityActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private SupportCityAdapter adapter;
	private List<SupportCityNameModel> cityList;

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		getCityList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.choose_town);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		listView.setBackgroundColor(context.getResources().getColor(
				R.color.white));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		containerBaseLayout.addView(view, lp);
	}

	private void getCityList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A missing extra gives null, which the handler treats as a failed load.
				cityList = ((List<SupportCityNameModel>) getIntent()
						.getSerializableExtra("citys"));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCityList();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is closed for every message, before the message type is checked.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (cityList == null) {
					onFirstLoadDataFailed();
				} else {
					if (cityList.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						adapter = new SupportCityAdapter(context, cityList);
						listView.setAdapter(adapter);
					}
				}
				break;

			}

		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ServeIllegalQueryActivity is not started here; the intent only carries extras back
		// through setResult.
		Intent intent = new Intent(this, ServeIllegalQueryActivity.class);
		intent.putExtra("cityname", cityList.get(position).getCity_name()
				.toString());
		intent.putExtra("abbr", cityList.get(position).getAbbr()).toString();
		intent.putExtra("citycode", cityList.get(position).getCity_code()
				.toString());
		// The list came from a serializable extra, so this cast holds.
		intent.putExtra("citylist", (Serializable) cityList);
		Log.i("CityDebug",
				"classa===" + cityList.get(position).getClassa() + "----engine==="
						+ cityList.get(position).getEngine());
		// A classa value of "1" adds classno, and an engine value of "1" adds engineno. For
		// example, a city with classa "1" and engine "0" returns only classno.
		if ((cityList.get(position).getClassa()).equals("1")) {
			Log.i("CityDebug", "is runnning++++");
			intent.putExtra("classno", cityList.get(position).getClassno());
		}
		if ((cityList.get(position).getEngine()).equals("1")) {
			Log.i("CityDebug", "is runnning----");
			intent.putExtra("engineno", cityList.get(position).getEngineno());
		}
		setResult(RESULT_OK, intent);
		finish();
	}
}
