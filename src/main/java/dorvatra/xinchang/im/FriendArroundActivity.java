/*
 * Shows nearby users in a grid or a list. Both views read one shared list. Pages of 30 come from
 * FriendsDataManage on a worker thread and are applied on the main thread through handler.
 * initValues wires the adapters, registers the filter receiver and fetches page 1. Scrolling to
 * the end of a full page increments pageIndex and fetches again. A filter broadcast resets
 * pageIndex to 1, so the next result replaces the rows. The worker only writes tempList and posts
 * a message, so list and both adapters change only inside handleMessage.
 */
package dorvatra.xinchang.im;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.FriendInfoTabActivity;
import dorvatra.xinchang.MainBaseActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.FriendArroundGridAdapter;
import dorvatra.xinchang.adapter.FriendArroundListAdapter;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.FriendsDataManage;
import dorvatra.xinchang.model.FriendsArroundModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 附近的人：宫格或列表显示，按FindFilterActivity发来的条件(性别、时间、目的)筛选；滚动到底部加载下一页
 */
@SuppressLint("HandlerLeak")
public class FriendArroundActivity extends MainBaseActivity implements AbsListView.OnScrollListener,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	private ListView listView;
	private TextView modelTextView;
	private FriendArroundGridAdapter gridAdapter;
	private FriendArroundListAdapter listAdapter;
	/**
	 * Single list shared by both adapters, so switching between grid and list shows the same rows
	 * and a clicked position indexes it directly in either view.
	 */
	private List<FriendsArroundModel> list = new ArrayList<FriendsArroundModel>();
	/**
	 * Latest page written by the worker thread; the handler treats null as a failed request and an
	 * empty list on page 1 as no data.
	 */
	private List<FriendsArroundModel> tempList;
	/**
	 * These stay null until the first FilterReceiver broadcast and are sent as they are with every
	 * request.
	 */
	private String sex, time, goalID;
	/**
	 * 1-based number of the page being or last requested; with 30 rows per page, a list of size
	 * pageIndex*30 means the last page was full.
	 */
	private int pageIndex = 1;
	private FilterReceiver receiver;

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs there and may touch
	 * views and list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (tempList == null) {
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					// 下一页失败：退回页码，再滚动到底部时重试
					pageIndex--;
					TipUtils.showToast(context, R.string.net_error);
				}
			} else if (tempList.size() == 0 && pageIndex == 1) {
				onFirstLoadNoData();
			} else {
				onFirstLoadSuccess();
				// Page 1 replaces the contents, which is how a filter change discards the previous
				// results.
				if (pageIndex == 1) {
					list.clear();
				}
				list.addAll(tempList);
				// Both adapters are notified because the hidden view reads the same list and must
				// be current when it is shown.
				gridAdapter.notifyDataSetChanged();
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_friend_arround, null);
		gridView = getView(view, R.id.gv_friend_arround);
		listView = getView(view, R.id.lv_friend_arround);
		modelTextView = getView(view, R.id.tv_friend_arround_model);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initValues() {
		gridAdapter = new FriendArroundGridAdapter(context, list);
		gridView.setAdapter(gridAdapter);
		listAdapter = new FriendArroundListAdapter(context, list);
		listView.setAdapter(listAdapter);
		receiver = new FilterReceiver();
		// The action is the package name plus "_filter"; the registration here is paired with
		// unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter(Config.getPACKAGE_NAME() + "_filter"));
		getData();
	}

	@Override
	protected void initListeners() {
		gridView.setOnScrollListener(this);
		listView.setOnScrollListener(this);
		modelTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The friend's userid is passed to FriendInfoTabActivity under the "id" extra.
		startActivity(new Intent(context, FriendInfoTabActivity.class).putExtra("id", list.get(position).getUserid()));
	}

	@Override
	public void onClick(View v) {
		// A visible grid means switch to the list; the label then names the mode the next tap
		// returns to.
		boolean showList = gridView.getVisibility() == View.VISIBLE;
		gridView.setVisibility(showList ? View.GONE : View.VISIBLE);
		listView.setVisibility(showList ? View.VISIBLE : View.GONE);
		modelTextView.setText(showList ? R.string.friend_show_grid : R.string.friend_show_list);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Refetches the current pageIndex; FilterReceiver sets it to 1 before calling here.
		getData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A logged-out user is sent as "0".
				String userID = UserInfoUtils.isLogin(context) ? UserInfoUtils.getUserParam(context, "user_id") : "0";
				// Latitude and longitude come from ConstantParam as strings; the parsed page, null
				// included, is left for the handler to judge.
				tempList = ModelUtils.getModelList("code", "result", FriendsArroundModel.class,
						FriendsDataManage.getArroundUserList(pageIndex + "", userID, ConstantParam.POSITION_LA + "",
								ConstantParam.POSITION_LO + "", sex, time, goalID));
				// The message carries no data; the handler reads tempList instead.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动在最后一条且上一页满30条时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == list.size() - 1
				&& list.size() == pageIndex * 30) {
			// Example: page 1 returns 30 rows and the last visible position is 29, and 30 == 1*30,
			// so pageIndex becomes 2 and page 2 is requested. A page of 25 leaves 25 != 30, so
			// loading stops.
			pageIndex++;
			getData();
		}
	}

	/**
	 * 筛选条件改变后从第一页重新加载
	 */
	private class FilterReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// getStringExtra returns null for a missing extra, so an absent value overwrites the
			// stored filter with null.
			sex = intent.getStringExtra("sex");
			time = intent.getStringExtra("time");
			goalID = intent.getStringExtra("goalID");
			// Reset before onLoad so the fetch asks for page 1 and the handler clears the old
			// rows.
			pageIndex = 1;
			onLoad();
		}
	}
}
