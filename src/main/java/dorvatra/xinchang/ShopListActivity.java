/*
 * Shows a paged list of shops for one class, with the sibling classes in a grid above it.
 * initValues starts two background threads. One fetches the class grid for the parent class; the
 * other fetches page 1 of shops. Each thread stores its parsed list in a field and posts to
 * handler, which updates the views on the UI thread. Reaching the end of a full page raises
 * pageIndex and fetches again. Picking a class in the grid clears the rows and restarts at page 1.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.ShopClassAdapter;
import dorvatra.xinchang.adapter.ShoplistAdapter;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.model.ShopClassModel;
import dorvatra.xinchang.model.ShopModel;

/**
 * 某个分类的商家列表，上方是同一大类下的小类
 */
public class ShopListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	/**
	 * Values for msg.what, so handleMessage can tell which request finished.
	 */
	private static final int GET_SHOP_LIST = 0;
	private static final int GET_CLASS_LIST = 1;
	private GridView classGridView;
	private ListView listView;
	private List<ShopModel> list = new ArrayList<ShopModel>();
	/**
	 * Only the latest page fetched. Null means the request or the parse failed.
	 * onScrollStateChanged also sets it to null while a page is in flight.
	 */
	private List<ShopModel> tempList;
	/**
	 * Set once by the class thread and read by the grid click listener to map a cell position to
	 * its class.
	 */
	private List<ShopClassModel> classList;
	private ShoplistAdapter adapter;
	private String classID;
	/**
	 * 1-based page number sent to the server as a string.
	 */
	private int pageIndex = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only sets the grid adapter. A failed class fetch just leaves the grid empty and
			// shows no error state.
			if (msg.what == GET_CLASS_LIST) {
				if (classList != null) {
					classGridView.setAdapter(new ShopClassAdapter(context, classList));
				}
			} else if (tempList == null) {
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					TipUtils.showToast(context, R.string.net_error);
				}
			} else if (pageIndex == 1 && tempList.size() == 0) {
				onFirstLoadNoData();
			} else {
				// Pages are appended, so after two pages of 30 rows each, list holds 60. An empty
				// later page lands here too and adds nothing.
				onFirstLoadSuccess();
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		classGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List and page are reset before the fetch, so the new class's rows do not land
				// after the old class's rows.
				classID = classList.get(position).getId();
				titleBaseTextView.setText(classList.get(position).getWindowShowName());
				list.clear();
				adapter.notifyDataSetChanged();
				pageIndex = 1;
				getShopList();
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.main_tab_search_near);
		classID = getIntent().getStringExtra("class_id");
		// A class_pid of "0" means the chosen class is itself top level. Its own ID is then the
		// parent used to fetch the grid; otherwise the given parent ID is used.
		final String pid = "0".equals(getIntent().getStringExtra("class_pid")) ? classID
				: getIntent().getStringExtra("class_pid");
		adapter = new ShoplistAdapter(context, list);
		listView.setAdapter(adapter);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Class list is read from the "result" key and is null on failure, which the
				// handler checks.
				classList = ModelUtils.getModelList("code", "result", ShopClassModel.class,
						ShopDataManage.getShopClassList(pid));
				handler.sendEmptyMessage(GET_CLASS_LIST);
			}
		}).start();
		// Runs in parallel with the class fetch. The two responses may reach the handler in either
		// order.
		getShopList();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_shop_list, null);
		classGridView = (GridView) view.findViewById(R.id.gv_shop_class);
		listView = (ListView) view.findViewById(R.id.lv_shop_list);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void getShopList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the page number and class ID are sent. The other filters go as empty
				// strings.
				String result = ShopDataManage.getShoplist(pageIndex + "", "", "", classID, "", "", "");
				// The shop list is read from the "Result" key, unlike the class list, which uses
				// "result".
				tempList = ModelUtils.getModelList("code", "Result", ShopModel.class, result);
				handler.sendEmptyMessage(GET_SHOP_LIST);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ShopInfoActivity.class);
		// Row position indexes list directly, because the adapter was built on that same list.
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 上一页满30条、停在最后一条时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && tempList != null && tempList.size() == 30
				&& view.getLastVisiblePosition() == list.size() - 1) {
			// Clearing tempList first stops further idle events from asking for the same next page
			// until the reply arrives. The size-30 test means a short page, for example 12 rows,
			// ends paging.
			tempList = null;
			pageIndex++;
			getShopList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
