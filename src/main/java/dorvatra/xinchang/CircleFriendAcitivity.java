/*
 * Shows a paged list of one user's dynamic posts inside the base container. getTrends fetches the
 * page in pageIndex on a worker thread, stores the parsed models in mylist and posts message 0.
 * The handler then runs on the main thread: it reports a failure or an empty result, or rebuilds
 * the list and a new adapter for page 1, or appends to the list and refreshes the adapter for
 * later pages. A broadcast with the action package name plus "_show_more" and a true "more" extra
 * asks for the next page. The receiver is registered in initValues and unregistered in onDestroy.
 */
package dorvatra.xinchang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.AtMostListView;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.CircleFriendsListAdapter;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.CircleFriendsModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CircleFriendAcitivity extends MainBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	public AtMostListView listView;
	private CircleFriendsListAdapter adapter;
	// 第一页
	private int pageIndex = 1;
	private String pageStr = "1";
	private String keyWordStr = "";
	private String circleIDstr = "";
	private String userIDstr = "";
	/**
	 * getTrends resets this to "0" before every request, so "0" is the value that is always sent.
	 */
	private String visit_user_id = "0";
	/**
	 * list holds every loaded row and backs the adapter. mylist holds only the latest page: the
	 * worker thread writes it and the handler reads it.
	 */
	private List<CircleFriendsModel> list;
	private List<CircleFriendsModel> mylist;
	private Receiver receiver;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null result from ModelUtils.getModelList counts as a failed load. An empty
				// page shows the no-data state on page 1 and only a toast on later pages.
				if (mylist == null) {
					onFirstLoadDataFailed();
				} else if (0 == mylist.size()) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}

				} else {
					onFirstLoadSuccess();
					// Page 1 replaces both the list and the adapter, which is how the onResume
					// reload drops the earlier pages. Later pages append to the existing list.
					if (pageIndex == 1) {
						list = new ArrayList<CircleFriendsModel>();

						list.addAll(mylist);
						adapter = new CircleFriendsListAdapter(context, list,
								listView);
						Log.i("anan", "list is setting adapter-----------");
						listView.setAdapter(adapter);
					} else {
						list.addAll(mylist);
						Log.i("anan", "list is setting adapter-----------");
						adapter.notifyDataSetChanged();
					}
				}

				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);

	}

	@Override
	protected void initValues() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Config.getPACKAGE_NAME() + "_show_more");

		receiver = new Receiver();
		registerReceiver(receiver, filter);

		// A missing or empty "id" extra falls back to the logged-in user's id.
		if (TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
			userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		} else {
			userIDstr = getIntent().getStringExtra("id");
		}

	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getTrends();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only when hosted in a parent activity does resume reload from the first page and pass
		// focus up to the parent.
		if (getParent() != null) {
			pageIndex = 1;
			getTrends();
			getParent().onWindowFocusChanged(true);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in initValues.
		unregisterReceiver(receiver);
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context,
				R.layout.activity_circle_atmostlistview, null);
		listView = (AtMostListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("anan",
					"more==" + intent.getBooleanExtra("more", false));
			if (intent.getBooleanExtra("more", false)) {

				// No adapter exists until the first page has loaded, so earlier requests for more
				// are ignored.
				if (adapter != null) {
					// The first visible position plus the visible child count is the index just
					// past the last visible row. For example, first visible 6 with 4 children
					// gives 10, which equals a 10-row adapter only when the final row is on
					// screen.
					int lastVisiblePosition = listView
							.getFirstVisiblePosition() + listView.getChildCount();
					if (lastVisiblePosition == adapter.getCount()) {
						// 设置为第几页
						pageIndex += 1;
						// 加载动态列表
						getTrends();
					}
				}
			}
		}
	}

	private void getTrends() {
		int trendsCount = 0;
		Log.i("anan", "---------trendcoutn=====" + trendsCount++);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageStr is built inside the thread, so it uses whatever pageIndex holds when the
				// thread runs.
				pageStr = pageIndex + "";
				visit_user_id = "0";
				String string = UserCenterDataManage.getUserDynamicList(pageStr,
						keyWordStr, circleIDstr, userIDstr, visit_user_id);
				Log.i("anan", "list====" + string);
				mylist = ModelUtils.getModelList("code", "result",
						CircleFriendsModel.class, string);
				// The result goes back through the handler so that the list and the adapter are
				// touched only on the main thread, which created the handler.
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

}
