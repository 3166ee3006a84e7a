/*
 * Shows a paged list of scenic spots and opens a spot's details when a row is tapped.
 * getScenicList fetches page pageIndex on a worker thread, stores the parsed rows in tempList and
 * their count in pageCount, then posts message 0 so the handler can update the ListView on the
 * main thread. A page of exactly 30 rows counts as full: it shows the footer view and lets
 * onScrollStateChanged ask for the next page once the user stops scrolling at the last row.
 * pageIndex 1 means the first load, which replaces the list and adapter; later pages are appended
 * to them.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.ScenicListAdapter;
import dorvatra.xinchang.data.ScenicDataManage;
import dorvatra.xinchang.model.ScenicModel;

public class ScenicListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private List<ScenicModel> list;
	private List<ScenicModel> tempList;
	private ScenicListAdapter adapter;
	public ListView listView;
	private View footerView;
	/**
	 * One-based page number, incremented only in onScrollStateChanged; the handler uses pageIndex
	 * == 1 to tell a first load from a later page.
	 */
	private int pageIndex = 1;
	/**
	 * Row count of the most recent page, 0 when parsing gave null; 30 is the full-page size that
	 * keeps paging going.
	 */
	private int pageCount = 0;
	/**
	 * Count of data rows up to the bottom of the screen, set in onScroll and compared with the
	 * adapter count to detect the end of the list.
	 */
	private int visibleCount = 0;// 当前页面显示的列表项数

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	private String scenicAreaIDStr;

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.scenic);
		getScenicList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_scenic_list, null);
		footerView = View.inflate(context, R.layout.footer_view, null);
		listView = (ListView) view.findViewById(R.id.lv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Fetches again with the current pageIndex.
		getScenicList();
	}

	private void getScenicList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; tempList and pageCount are shared with the handler,
				// which reads them only after this message is sent.
				String result = ScenicDataManage.getSceniclist(pageIndex,
						scenicAreaIDStr);
				tempList = ModelUtils.getModelList("code", "result",
						ScenicModel.class, result);
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A short page means there is nothing more to load, so the footer is taken away.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null list is treated as a network failure; an empty list means no data. On the
				// first page these switch the whole screen state, and on later pages they only
				// show a toast.
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else {
					if (tempList.size() == 0) {
						if (pageIndex == 1) {
							onFirstLoadNoData();
						} else {
							TipUtils.showToast(context,
									R.string.no_more_data);
						}
					} else {
						if (pageIndex == 1) {
							onFirstLoadSuccess();
							// A fresh list and adapter are built only for the first page, so later
							// pages can append to the list this adapter holds.
							list = new ArrayList<ScenicModel>();
							list.addAll(tempList);
							adapter = new ScenicListAdapter(
									(ScenicListActivity) context, list);

							// The footer is added before setAdapter, because older ListView
							// versions only accept footers that are added before an adapter is
							// set.
							if (pageCount == 30
									&& listView.getFooterViewsCount() == 0) {
								listView.addFooterView(footerView);
							}

							listView.setAdapter(adapter);
						} else {
							list.addAll(tempList);
							adapter.notifyDataSetChanged();
						}
					}
				}

				break;
			}

		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When the footer is shown, it sits at position list.size(). For example, with 30 rows it
		// is position 30, and tapping it does nothing.
		if (position != list.size()) {
			Intent intent = new Intent();
			intent.setClass(this, ScenicDetailsActivity.class);
			intent.putExtra("id", list.get(position).getScenicAreaID());
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, with 30 rows, the footer and firstVisibleItem 22 plus 9 visible items,
		// onScroll gives 31 - 1 = 30, which equals the adapter count, so page 2 is requested when
		// scrolling stops.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getScenicList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Header and footer views are subtracted so the value counts data rows only.
		this.visibleCount = (firstVisibleItem + visibleItemCount)
				- listView.getFooterViewsCount()
				- listView.getHeaderViewsCount();
	}

}
