/*
 * Loads hot and recommended countries from one request on a worker thread, then posts message 0 so
 * the main thread can choose the first-load state and build the screen. The hot list becomes rows
 * of three text tiles, and the recommended list fills a grid. myList and recommendlist are written
 * by the worker and read only after that message arrives. Tapping a tile or a grid item opens
 * CountryTipsActivity with that country's name and id.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.AtMostGridView;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.CountryRecomendGridAdapter;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.model.CountryHotModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * @ClassName: CountryHotActivity
 * @Description: 热门
 */
public class CountryHotActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private List<CountryHotModel> myList;
	private List<CountryHotModel> list;
	private List<CountryHotModel> recommendlist;
	private AtMostGridView gridView;
	private CountryRecomendGridAdapter adapter;
	private LinearLayout typeLayout;

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);

	}

	@Override
	protected void initValues() {

		getCountryList();

	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_hot, null);
		typeLayout = (LinearLayout) view.findViewById(R.id.ll_hot_country);

		gridView = (AtMostGridView) view
				.findViewById(R.id.gv_country_recomend);
		containerBaseLayout.addView(view);

	}

	@Override
	protected void onLoad() {
	
		super.onLoad();
		getCountryList();
	}

	/**
	 * Network work runs off the main thread, and views are only touched in the handler.
	 */
	private void getCountryList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String resData = CountryDataManage.countryInfoGetHotList();
				// Both lists come from the same response, each under its own code and result key
				// pair.
				myList = ModelUtils.getModelList("hotcode", "hotresult",
						CountryHotModel.class, resData);
				recommendlist = ModelUtils.getModelList("recommendcode",
						"recommendresult", CountryHotModel.class, resData);
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	private void addCountrylistToUI() {
		LinearLayout.LayoutParams ll_Params;
		int column;
		// column is really the number of rows, the item count divided by three and rounded up. For
		// example, 7 items gives 7 % 3 = 1, so 7 / 3 + 1 = 3 rows.
		if (myList.size() % 3 == 0) {
			column = myList.size() / 3;

		} else {
			column = myList.size() / 3 + 1;
		}
		// Rows span the screen width less 20dp, and each tile takes a third of it.
		int width = ScreenUtils.getScreenWidth(context)
				- DensityUtils.dip2px(context, 20);
		if (column == 1) {
			ll_Params = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.MATCH_PARENT);

		} else {
			ll_Params = new LinearLayout.LayoutParams(width,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		LinearLayout.LayoutParams child_Params = new LinearLayout.LayoutParams(
				width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < column; i++) {
			LinearLayout child_ll = new LinearLayout(context);
			child_ll.setOrientation(LinearLayout.HORIZONTAL);
			child_ll.setLayoutParams(ll_Params);

			// The last row may be short: with 7 items, row 2 runs j from 6 to min(9, 7), giving
			// one tile.
			for (int j = i * 3; j < ((i + 1) * 3 > myList.size() ? myList.size()
					: (i + 1) * 3); j++) {
				TextView tv = new TextView(context);
				tv.setText(DecodeUtils.decode(myList.get(j).getCountryname()));
				tv.setTextColor(getResources().getColor(R.color.black_dim));
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(14);
				tv.setPadding(0, DensityUtils.dip2px(context, 10), 0,
						DensityUtils.dip2px(context, 10));
				tv.setSingleLine(true);
				tv.setLayoutParams(child_Params);
				tv.setBackgroundResource(R.drawable.selector_tv_house_type);
				// The tag joins the raw, undecoded name and the id with a comma, and onClick
				// splits them back apart.
				tv.setTag(myList.get(j).getCountryname() + "," + myList.get(j).getId());
				tv.setOnClickListener(this);
				child_ll.addView(tv);
			}

			typeLayout.addView(child_ll);
			// A 0.5dp divider goes between rows, but not after the last one.
			if (i != column - 1) {
				TextView tv = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width, DensityUtils.dip2px(context, 0.5f));
				tv.setLayoutParams(params);
				tv.setBackgroundColor(getResources().getColor(
						R.color.house_type_select));
				typeLayout.addView(tv);
			}

		}
		// The recommended grid is filled only when that list has entries, and list backs
		// onItemClick.
		if (recommendlist != null && recommendlist.size() > 0) {
			list = new ArrayList<CountryHotModel>();
			list.addAll(recommendlist);
			
			adapter = new CountryRecomendGridAdapter(context, list);
			gridView.setAdapter(adapter);
			
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null hot list means the fetch or parse failed, while an empty one means no
				// data. The grid is built only when hot countries exist.
				if (myList == null) {
					onFirstLoadDataFailed();
				} else if (myList.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					addCountrylistToUI();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,CountryTipsActivity.class);
		intent.putExtra("countryname", list.get(position).getCountryname());
		intent.putExtra("countryID", list.get(position).getId());
		startActivity(intent);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			String str =v.getTag().toString();
			// array[0] is the name and array[1] is the id, in the order the tag was built.
			String[] array = str.split(",");
			Intent intent = new Intent(this, CountryTipsActivity.class);
			intent.putExtra("countryname", array[0]);      //国家名字
			intent.putExtra("countryID", array[1]);        //国家id
			startActivity(intent);
		}
	}

}
