/*
 * Lists the posts of one circle, chosen from the circle list passed in the Intent, fetched 30 per
 * page from UserCenterDataManage on a worker thread. The worker stores the parsed page in tempList
 * and signals handler. On the main thread, the handler appends the page to list and refreshes the
 * adapter. Scrolling to the end of a full page increments pageIndex and fetches the next one.
 */
package dorvatra.xinchang.im;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.MainBaseActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.adapter.CircleSomeListAdapter;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.CircleClassModel;
import dorvatra.xinchang.model.CircleFriendsModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 某个圈子的动态列表：class为圈子列表，position为当前圈子；滚动到底部加载下一页
 */
@SuppressLint("HandlerLeak")
public class FriendSomeCircleActivity extends MainBaseActivity implements AbsListView.OnScrollListener {
	private ListView listView;
	private List<CircleFriendsModel> list = new ArrayList<CircleFriendsModel>();
	/**
	 * Written by the worker and read by the handler: null counts as a failed request, and empty on
	 * page 1 as no posts.
	 */
	private List<CircleFriendsModel> tempList;
	private CircleSomeListAdapter adapter;
	private String circleIDStr;
	private int pageIndex = 1;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (tempList == null) {
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					TipUtils.showToast(context, R.string.net_error);
				}
			} else if (tempList.size() == 0 && pageIndex == 1) {
				onFirstLoadNoData();
			} else {
				onFirstLoadSuccess();
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initView() {
		listView = new ListView(context);
		containerBaseLayout.addView(listView, containerParams);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initValues() {
		// Requires the "class" extra to be a List of CircleClassModel and "position" to index into
		// it; position defaults to 0 when absent.
		CircleClassModel model = ((List<CircleClassModel>) getIntent().getSerializableExtra("class"))
				.get(getIntent().getIntExtra("position", 0));
		circleIDStr = model.getId();
		// The title shows the circle name after DecodeUtils.decode.
		titleBaseTextView.setText(DecodeUtils.decode(model.getCirclename()));
		// The adapter receives the ListView as well as the shared list.
		adapter = new CircleSomeListAdapter(context, list, listView);
		listView.setAdapter(adapter);
		getData();
	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// circleIDStr selects the circle, and pageIndex is sent as a string.
				tempList = ModelUtils.getModelList("code", "result", CircleFriendsModel.class,
						UserCenterDataManage.getUserDynamicList(pageIndex + "", "", circleIDStr, "", "0"));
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
			// Example: 30 rows after page 1 with row 29 visible gives 30 == 1*30, so page 2 is
			// requested.
			pageIndex++;
			getData();
		}
	}
}
