/*
 * Two tabs: hot villages in a child activity, and all villages in a list view from this layout. A
 * radio group whose buttons carry the tab tags switches between them. onCreate fetches all
 * villages on a worker thread, wraps them as Indexable and stores them in list. The handler then
 * fills the all-villages list or toasts a network error. Tapping a village opens its tips screen
 * with its name and ID.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.huahan.utils.imp.Indexable;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.CountryAllListAdapter;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.model.CountryAllListModel;

/**
 * 乡村：热门乡村和全部乡村两个Tab
 */
@SuppressLint("HandlerLeak")
public class CountryTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
	private TabHost tabHost;
	private ListView allListView;
	private List<Indexable> list;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (list == null) {
				TipUtils.showToast(CountryTabActivity.this, R.string.net_error);
			} else {
				allListView.setAdapter(new CountryAllListAdapter(CountryTabActivity.this, list));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_tab);
		tabHost = getTabHost();
		allListView = (ListView) findViewById(R.id.lv_country_all);
		tabHost.addTab(tabHost.newTabSpec("hot").setIndicator("hot")
				.setContent(new Intent(this, CountryHotActivity.class)));
		// This tab's content is a view ID in this layout, not an activity, so its list is handled
		// by this activity.
		tabHost.addTab(tabHost.newTabSpec("all").setIndicator("all").setContent(R.id.lv_country_all));
		((RadioGroup) findViewById(R.id.rg_country_tab)).setOnCheckedChangeListener(this);
		allListView.setOnItemClickListener(this);
		findViewById(R.id.tv_base_top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<CountryAllListModel> models = ModelUtils.getModelList("code", "result",
						CountryAllListModel.class, CountryDataManage.getCountryAllList());
				// Null is kept so the handler shows the network error; otherwise the models are
				// copied as Indexable for the adapter.
				list = models == null ? null : new ArrayList<Indexable>(models);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's tag must equal "hot" or "all" to select a tab.
		tabHost.setCurrentTabByTag((String) group.findViewById(checkedId).getTag());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because list is built only from CountryAllListModel objects.
		CountryAllListModel model = (CountryAllListModel) list.get(position);
		Intent intent = new Intent(this, CountryTipsActivity.class);
		// The name is passed undecoded, and CountryTipsActivity decodes it for its title.
		intent.putExtra("countryname", model.getCountryname());
		intent.putExtra("countryID", model.getId());
		startActivity(intent);
	}
}
