/*
 * Lists the current user's saved résumés, 30 per page. A background thread fetches a page into
 * tempList and pageCount, and the handler either builds the adapter for page 1 or appends later
 * pages. Scrolling to the end of a full page fetches the next one, and tapping a row opens
 * JobResumeInformationActivity with that entry's logo id.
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
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.List;

import dorvatra.xinchang.adapter.GetCollectResumeListAdapter;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.MycollectModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 收藏的简历
 */
public class JobGetCollectResumeListActivity extends MainBaseActivity implements OnItemClickListener,
		OnScrollListener {
	private ListView listView;
	private View footerView;
	/**
	 * pageCount is the size of the last page, and 30 means more may follow; visibleCount is the
	 * index just past the last visible data row.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private List<MycollectModel> list, tempList;
	private GetCollectResumeListAdapter adapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A short or failed page removes the footer, because paging ends there.
			if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
			if (tempList == null) {
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					TipUtils.showToast(context, R.string.net_error);
				}
				return;
			}
			// An empty later page only shows a toast; pageCount is 0, so no further page is
			// requested.
			if (tempList.size() == 0) {
				if (pageIndex == 1) {
					onFirstLoadNoData();
				} else {
					TipUtils.showToast(context, R.string.no_more_data);
				}
				return;
			}
			onFirstLoadSuccess();
			if (pageIndex == 1) {
				// Page 1 takes the fetched list as the backing list; later pages are added to it.
				list = tempList;
				adapter = new GetCollectResumeListAdapter(JobGetCollectResumeListActivity.this, list);
				// The footer is added only for a full page and only when it is not already
				// attached.
				if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
					listView.addFooterView(footerView);
				}
				listView.setAdapter(adapter);
			} else {
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initView() {
		footerView = View.inflate(context, R.layout.footer_view, null);
		listView = new ListView(context);
		containerBaseLayout.addView(listView, containerParams);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.collect_resume);
		getList();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// A retry fetches the current pageIndex again.
		getList();
	}

	private void getList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ResumeDataManage.getCollectList(pageIndex + "",
						UserInfoUtils.getUserParam(context, "user_id"), "6");
				// A failed fetch or parse leaves tempList null and pageCount 0.
				tempList = ModelUtils.getModelList("code", "result", MycollectModel.class, result);
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the footer row has position list.size(), so this check skips it.
		if (position < list.size()) {
			Intent intent = new Intent(context, JobResumeInformationActivity.class);
			intent.putExtra("id", list.get(position).getLogoID());
			startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only after a full page, with the last data row visible and scrolling
		// stopped.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Leaving out the footer row makes this match adapter.getCount() exactly when the last
		// data row is shown.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount();
	}
}
