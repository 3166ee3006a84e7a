/*
 * Lists the users the current user follows, 30 per page, sending the stored coordinates with each
 * request. Every page is appended to one list, which the adapter holds from initValues. Tapping a
 * row opens FriendInfoTabActivity for that user.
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
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.GuanZhuListAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.FriendsDataManage;
import dorvatra.xinchang.model.GuanZhuModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 我的关注：我关注的用户；滚动到底部加载下一页
 */
@SuppressLint("HandlerLeak")
public class GuanZhuListActivity extends MainBaseActivity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private GuanZhuListAdapter adapter;
	/**
	 * The adapter holds this same instance and the list is only appended to, so
	 * notifyDataSetChanged shows new pages.
	 */
	private List<GuanZhuModel> list = new ArrayList<GuanZhuModel>();
	private List<GuanZhuModel> tempList;
	private int pageIndex = 1;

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

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_entry_attention);
		adapter = new GuanZhuListAdapter(context, list);
		listView.setAdapter(adapter);
		getData();
	}

	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(context, FriendInfoTabActivity.class).putExtra("id", list.get(position).getUserid()));
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A retry fetches the current pageIndex again.
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The page number and the two coordinates are sent as strings.
				tempList = ModelUtils.getModelList("code", "result", GuanZhuModel.class,
						FriendsDataManage.getUserAttentionList(pageIndex + "", UserInfoUtils.getUserParam(context, "user_id"),
								ConstantParam.POSITION_LA + "", ConstantParam.POSITION_LO + ""));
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
			// For example, after two full pages list.size() is 60, which equals 2 * 30, so page 3
			// loads when row 59 is the last visible one. Any short page breaks that equality and
			// ends paging.
			pageIndex++;
			getData();
		}
	}
}
