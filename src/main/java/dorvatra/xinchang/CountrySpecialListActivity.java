/*
 * Lists the specialties of a village thirty per page, using the "id" extra or "0" when it is
 * absent, and loads the next page when scrolling stops at the end. Each fetch runs on a worker
 * thread and writes the page into list and its size into pageCount. The handler then shows page 1
 * in a new adapter or appends later pages to myList. pageIndex decides whether an empty or failed
 * result changes the whole screen or only shows a toast.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.CountrySpecialAdapter;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.imp.CountrySpecialImp;
import dorvatra.xinchang.model.CountrySpecialListModel;

/**
 * 乡村特产列表，每页30条，滚动到底部加载下一页
 */
@SuppressLint("HandlerLeak")
public class CountrySpecialListActivity extends MainBaseActivity implements CountrySpecialImp,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private List<CountrySpecialListModel> list, myList;
	private CountrySpecialAdapter adapter;
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private String countryIDStr;
	private ListView listView;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// A failure on page 1 replaces the screen with the failed state. Later failures only
			// toast and keep the rows already loaded.
			if (list == null) {
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					TipUtils.showToast(context, R.string.net_error);
				}
			} else if (list.size() == 0) {
				if (pageIndex == 1) {
					onFirstLoadNoData();
				} else {
					TipUtils.showToast(context, R.string.no_more_data);
				}
			} else if (pageIndex == 1) {
				onFirstLoadSuccess();
				// Page 1 gets a fresh copy. Later pages are appended to this same list, which the
				// adapter holds.
				myList = new ArrayList<CountrySpecialListModel>(list);
				adapter = new CountrySpecialAdapter(CountrySpecialListActivity.this, myList);
				listView.setAdapter(adapter);
			} else {
				myList.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initView() {
		// The base top bar is emptied, so this screen shows only the list.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_spacial, null);
		listView = (ListView) view.findViewById(R.id.lv_country_list);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void initValues() {
		countryIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(countryIDStr)) {
			countryIDStr = "0";
		}
		getSpecialList();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getSpecialList();
	}

	private void getSpecialList() {
		// The page number is captured before the thread starts, so the request uses the value
		// current at call time.
		final String pageStr = pageIndex + "";
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = ModelUtils.getModelList("code", "result", CountrySpecialListModel.class,
						CountryDataManage.getCountrySpecialyList(pageStr, "", countryIDStr, ""));
				// A full page of 30 is the only signal that more may follow. A failure sets 0,
				// which stops further paging.
				pageCount = list == null ? 0 : list.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ListView getListView() {
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CountrySpecialDetailActivity.class);
		intent.putExtra("id", myList.get(position).getSpecialyID());
		startActivity(intent);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This is the index just past the last visible row, and it equals the adapter count when
		// the last row is on screen.
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: page 1 returns 30 rows and rows 20 to 29 are visible, so visibleCount = 20 + 10
		// = 30 = adapter count, and going idle requests page 2. A page of fewer than 30 rows ends
		// paging.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// pageIndex is advanced before fetching, so the handler treats the result as a later
			// page.
			pageIndex++;
			showProgressDialog();
			getSpecialList();
		}
	}
}
