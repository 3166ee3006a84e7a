/*
 * Shows the houses posted by the current user as a paged list that grows by infinite scroll.
 * getHouseList fetches one page on a worker thread into myList and pageCount, then posts to
 * handler. handler runs on the main thread: it builds the list on page 1 and appends on later
 * pages, and it adds or removes the footer. A page of exactly 30 items is taken to mean more may
 * follow. onScroll and onScrollStateChanged then request the next page once the last row is
 * visible. onResume always restarts from page 1.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.PersonalHouseListAdapter;
import dorvatra.xinchang.data.HouseDataManage;
import dorvatra.xinchang.model.HouseModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 我发布的房屋
 */
@SuppressLint("HandlerLeak")
public class PersonalHouseListActivity extends MainBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	private View footerView;
	/**
	 * list holds every row shown so far and backs the adapter. myList holds only the latest page,
	 * written by the worker thread and read by handler.
	 */
	private List<HouseModel> list, myList;
	private PersonalHouseListAdapter adapter;
	/**
	 * pageCount is the size of the last page, or 0 on failure. visibleCount is the index just past
	 * the last visible data row, with the footer excluded.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page of fewer than 30 items means no more pages, so the loading footer is taken
			// away if it is showing.
			if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
			// Failure on page 1 shows the failure view. On later pages it only shows a toast, so
			// the rows already loaded stay visible.
			if (myList == null) {
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					showToast(R.string.net_error);
				}
			} else if (myList.size() == 0) {
				// An empty first page shows the empty view with the add_house_now prompt. An empty
				// later page just reports that there is no more data.
				if (pageIndex == 1) {
					onFirstLoadNoData(R.string.add_house_now, R.drawable.personal_info_no);
				} else {
					showToast(R.string.no_more_data);
				}
			} else {
				onFirstLoadSuccess();
				// Page 1 replaces the list and the adapter. The footer is added before setAdapter
				// and only when the page is full, e.g. 30 rows.
				if (pageIndex == 1) {
					list = new ArrayList<HouseModel>(myList);
					adapter = new PersonalHouseListAdapter(context, list);
					if (pageCount == 30) {
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else {
					// Later pages append to the shared list and refresh the existing adapter, so
					// the scroll position is kept.
					list.addAll(myList);
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.user_entry_my_house);
		moreBaseTextView.setText(R.string.publish_old_goods);
		moreBaseLayout.setVisibility(View.VISIBLE);
		footerView = View.inflate(context, R.layout.footer_view, null);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initValues() {
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	/** 每次回到本页（发布、修改、删除之后）都从第一页重新加载 */
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here means a return from publishing or editing reloads page 1 and a fresh
		// adapter replaces the old one.
		pageIndex = 1;
		getHouseList();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Retries the current pageIndex, not page 1.
		getHouseList();
	}

	private void getHouseList() {
		final String userID = UserInfoUtils.getUserParam(context, "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex is read on the worker thread when the request runs. The fetch is
				// filtered only by the user ID, with the other filter slots left empty.
				myList = ModelUtils.getModelList("code", "result", HouseModel.class,
						HouseDataManage.getHouseList(pageIndex, "", "", "", "", "", "", userID));
				// Set before the message is posted, so handler and the scroll check see the size
				// of this page.
				pageCount = myList == null ? 0 : myList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(context, PersonHouseEditActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions past the data rows belong to the footer and are ignored.
		if (position < list.size()) {
			Intent intent = new Intent(this, HouseDetailActivity.class);
			intent.putExtra("is_center", true);
			intent.putExtra("id", list.get(position).getHouseID());
			startActivity(intent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Worked example: firstVisibleItem 20, 11 visible items, 1 footer gives 30, which equals
		// the adapter count of 30 when the last data row is on screen.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full, the last data row is visible and
		// scrolling has stopped. A short last page ends the paging.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			getHouseList();
		}
	}
}
