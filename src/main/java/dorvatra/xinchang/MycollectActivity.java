/*
 * Shows the signed-in user's collected items as a paged list. Each page is fetched on a background
 * thread, which hands the result to a main-thread Handler through the shared fields tempList and
 * pageCount. onLoad restarts at page 1, and scrolling to the end while idle after a full page of
 * 30 asks for the next page. The top-right button toggles edit mode, which rebuilds the adapter as
 * a delete adapter. In normal mode a tap looks up the item's type in DETAILS and opens the
 * matching detail screen with the item's id.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.MyCollectAdapter;
import dorvatra.xinchang.adapter.MyCollectDelAdapter;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.im.FriendCircleDetail;
import dorvatra.xinchang.model.MycollectModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 我的收藏：点击打开该类型的详情，编辑时可以直接删除
 */
public class MycollectActivity extends MainBaseActivity implements View.OnClickListener, OnItemClickListener,
		OnScrollListener {
	/** 详情页：收藏类型、页面(参数id为收藏的信息的ID) */
	private static final Object[][] DETAILS = { { "1", HouseDetailActivity.class }, { "2", OldCarDetailActivity.class },
			{ "3", OldGoodsDetailActivity.class }, { "4", CountrySpecialDetailActivity.class },
			{ "5", CountryManDetialActivity.class }, { "6", JobResumeInformationActivity.class },
			{ "7", NewsDetailsActivity.class }, { "8", SaleDetailActivity.class }, { "11", ScenicDetailsActivity.class },
			{ "14", FriendCircleDetail.class } };
	private ListView listView;
	/**
	 * Rows accumulated across pages: replaced by a fresh list when page 1 arrives and appended to
	 * for later pages. It stays null until the first page with data, and onClick checks for that.
	 */
	private List<MycollectModel> list;
	/**
	 * Last page written by the worker thread and read by the handler: null means the request or
	 * parse failed, empty means the page had no rows.
	 */
	private List<MycollectModel> tempList;
	private BaseAdapter adapter;
	private boolean isEdit = false;
	/**
	 * pageCount is the size of the last page, and only exactly 30 lets onScrollStateChanged fetch
	 * more, so a shorter page ends paging. visibleCount is the position one past the last visible
	 * row, taken from onScroll.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;

	/**
	 * Runs on the main thread after each fetch. A failure or empty result on page 1 switches the
	 * base screen to its failed or no-data state; on later pages only a toast is shown, so the
	 * rows already listed stay.
	 */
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
				return;
			}
			if (tempList.size() == 0) {
				if (pageIndex == 1) {
					onFirstLoadNoData(R.string.no_collect, 0);
				} else {
					TipUtils.showToast(context, R.string.no_more_data);
				}
				return;
			}
			onFirstLoadSuccess();
			// Page 1 builds a new list and goes through setAdapter, so the adapter class matches
			// the current edit mode; later pages append and notify the existing adapter.
			if (pageIndex == 1) {
				list = new ArrayList<MycollectModel>();
				list.addAll(tempList);
				setAdapter();
			} else {
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initView() {
		listView = new ListView(context);
		addViewToContainer(listView);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_entry_collect);
		moreBaseTextView.setText(R.string.amendment);
		onLoad();
	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Resetting to page 1 makes the handler replace the list instead of appending to it.
		pageIndex = 1;
		getCollectList();
	}

	private void getCollectList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pageIndex is read when the thread runs, so the page requested is whatever
				// pageIndex holds at that moment.
				String result = ResumeDataManage.getCollectList(pageIndex + "",
						UserInfoUtils.getUserParam(context, "user_id"), "-1");
				tempList = ModelUtils.getModelList("code", "result", MycollectModel.class, result);
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 编辑时每行可以直接删除
	 */
	private void setAdapter() {
		// Both adapters are given the same list object, so toggling keeps the rows loaded so far
		// and only changes how they are shown.
		if (isEdit) {
			adapter = new MyCollectDelAdapter(context, list);
		} else {
			adapter = new MyCollectAdapter(this, list);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		// Edit mode can only be toggled once a list has been loaded, because setAdapter needs
		// list.
		if (v.getId() == R.id.ll_base_top_more && list != null) {
			isEdit = !isEdit;
			moreBaseTextView.setText(isEdit ? R.string.complete : R.string.amendment);
			setAdapter();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while in edit mode.
		if (isEdit) {
			return;
		}
		MycollectModel model = list.get(position);
		// The item's type string is compared with each DETAILS key; a type with no entry opens
		// nothing. For example, type "7" opens NewsDetailsActivity with extra "id" set to the
		// item's logo id.
		for (Object[] detail : DETAILS) {
			if (detail[0].equals(model.getType())) {
				Intent intent = new Intent(context, (Class<?>) detail[1]);
				intent.putExtra("id", model.getLogoID());
				// 朋友圈动态的详情和消息打开的一样
				if (detail[1] == FriendCircleDetail.class) {
					intent.putExtra("type", "1");
					intent.putExtra("is_left", true);
				}
				startActivity(intent);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, after a full page 1 of 30 rows, the first visible row is 25 and 5 rows are
		// visible, so visibleCount is 30, equal to the adapter count. When scrolling stops,
		// pageIndex becomes 2 and the next page is requested.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getCollectList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleCount = firstVisibleItem + visibleItemCount;
	}
}
