/*
 * Builds the home page: a grid of entries taken from ENTRIES and an advert pager loaded from the
 * server. Labels are added in ENTRIES order, so a tapped grid position indexes the same row to
 * find the page to open. Adverts are fetched on a worker thread in onLoad. The handler then
 * reports failure if the list is null, or sets the pager adapter.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.MainTopAdapter;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.model.AdverseModel;

/**
 * 首页：顶部的广告和各个栏目的入口
 */
public class MainActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {
	/** 入口：名称、页面 */
	private static final Object[][] ENTRIES = {
			{ R.string.main_news, NewsTabActivity.class },
			{ R.string.main_house, HouseListActivity.class },
			{ R.string.main_old, OldTypeActivity.class },
			{ R.string.job_title, JobListActivity.class },
			{ R.string.info_sale, SaleMainActivity.class },
			{ R.string.main_scenic, ScenicListActivity.class },
			{ R.string.country_title, CountryTabActivity.class },
	};
	private ViewPager topViewPager;
	private GridView entryGridView;
	/**
	 * list is null when the request or the parse fails. The handler treats that as a failed load.
	 */
	private List<AdverseModel> list;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only a null list is a failure. An empty list still counts as loaded.
			if (list == null) {
				onFirstLoadDataFailed();
				return;
			}
			onFirstLoadSuccess();
			topViewPager.setAdapter(new MainTopAdapter(context, list));
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_main, null);
		topViewPager = getView(view, R.id.vp_main_top);
		entryGridView = getView(view, R.id.gv_main_entry);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		backBaseTextView.setVisibility(View.GONE);
		titleBaseTextView.setText(Config.getLoginName());
		List<String> names = new ArrayList<String>();
		for (Object[] entry : ENTRIES) {
			// The first column holds string resource ids, boxed as Integer in the Object array.
			names.add(getString((Integer) entry[0]));
		}
		entryGridView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_main_entry, names));
		// The first load calls onLoad directly. The base class can call onLoad again later.
		onLoad();
	}

	@Override
	protected void initListeners() {
		entryGridView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SystemDataManage.getAdverseInfo(0);
				list = ModelUtils.getModelList("code", "result", AdverseModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The second column of the matching ENTRIES row is the activity class to start.
		startActivity(new Intent(context, (Class<?>) ENTRIES[position][1]));
	}
}
