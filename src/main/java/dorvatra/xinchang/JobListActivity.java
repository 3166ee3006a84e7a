/*
 * Shows two job tabs in one ListView, recruitment posts and résumés. When isCenter is set they
 * become the user's own recruitment posts and job applications, filtered by user id. onLoad
 * restarts at page 1 and recolours the tabs, and getList fetches with the current tab captured.
 * The handler ignores replies for a tab no longer shown, then builds or extends the tab's adapter.
 * Paging follows the 30-row rule, but the applications list is treated as a single page.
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

import java.util.List;

import dorvatra.xinchang.adapter.GetJobApplyInterviewListAdapter;
import dorvatra.xinchang.adapter.GetJobRecruitmentAdapter;
import dorvatra.xinchang.adapter.GetPublishedRecruitmentAdapter;
import dorvatra.xinchang.adapter.GetResumeListAdapter;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.model.GetJobApplyInterviewListModel;
import dorvatra.xinchang.model.GetJobRecruitmentListModel;
import dorvatra.xinchang.model.GetResumeListModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 招聘求职：底部两个Tab，招聘信息和求职简历；个人中心(isCenter)的是我发布的招聘和我的求职申请
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class JobListActivity extends MainBaseActivity implements View.OnClickListener,
		OnItemClickListener, OnScrollListener {
	// False here and protected; when true it changes the titles, the request arguments, the
	// adapter and what a tap opens.
	protected boolean isCenter = false;
	private ListView listView;
	private View footerView;
	// tab is 0 for the first bottom tab and 1 for the second.
	private int tab = 0, pageIndex = 1, pageCount = 0, visibleCount = 0;
	// Raw types, because the element type depends on which tab and mode loaded the list.
	private List list;
	private BaseAdapter adapter;
	private String userIDStr = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 切换Tab前发出的请求的结果不再显示
			if (msg.arg1 != tab) {
				// For example, a page requested on tab 0 that arrives after switching to tab 1 has
				// arg1 0, not 1, and is dropped.
				return;
			}
			List tempList = (List) msg.obj;
			// 求职申请不分页
			pageCount = tempList == null || (isCenter && tab == 1) ? 0 : tempList.size();
			// The forced pageCount of 0 for applications also removes the footer and stops
			// onScrollStateChanged from paging.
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
			if (tempList.size() == 0) {
				if (pageIndex == 1) {
					onFirstLoadNoData();
				} else {
					TipUtils.showToast(context, R.string.no_more_data);
				}
				return;
			}
			onFirstLoadSuccess();
			// Page 1 picks one of four adapters from tab and isCenter and replaces the list the
			// previous tab used.
			if (pageIndex == 1) {
				list = tempList;
				if (tab == 0) {
					adapter = isCenter ? new GetPublishedRecruitmentAdapter(context, list)
							: new GetJobRecruitmentAdapter(context, list);
				} else {
					adapter = isCenter ? new GetJobApplyInterviewListAdapter(context, list)
							: new GetResumeListAdapter(context, list);
				}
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
		addBottomToContainer(2);
	}

	@Override
	protected void initValues() {
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		titleBaseTextView.setText(isCenter ? R.string.user_entry_job : R.string.job_title);
		tab1MainBaseTextView.setText(isCenter ? R.string.job_my_recruitment : R.string.job_recruitment);
		tab2MainBaseTextView.setText(isCenter ? R.string.job_my_apply : R.string.job_resume);
		// The first load goes through onLoad so the tab colours are set too.
		onLoad();
	}

	@Override
	protected void initListeners() {
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// onLoad serves the first load, tab switches and retries, so each of them restarts from
		// page 1.
		pageIndex = 1;
		tab1MainBaseTextView.setTextColor(getResources().getColor(tab == 0 ? R.color.top_bg : R.color.black));
		tab2MainBaseTextView.setTextColor(getResources().getColor(tab == 1 ? R.color.top_bg : R.color.black));
		getList();
	}

	private void getList() {
		// The tab is captured before the thread starts, so the reply is tagged with the tab it was
		// requested for even if the user switches in the meantime.
		final int loadTab = tab;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List tempList;
				if (loadTab == 0) {
					// The page is sent as text; only isCenter mode filters by the user's id, and
					// the other filters are left empty.
					String result = ResumeDataManage.GetJobRecruitmentList(pageIndex + "", "", "", "", "",
							isCenter ? userIDStr : "");
					tempList = ModelUtils.getModelList("code", "result", GetJobRecruitmentListModel.class, result);
				} else if (isCenter) {
					// Applications are fetched by user id alone, with no page number.
					String result = ResumeDataManage.getJobApplyInterviewList(userIDStr);
					tempList = ModelUtils.getModelList("code", "result", GetJobApplyInterviewListModel.class, result);
				} else {
					// The résumé list takes the page as an int.
					String result = ResumeDataManage.getResumeList(pageIndex, "", "", "", "", "", "");
					tempList = ModelUtils.getModelList("code", "result", GetResumeListModel.class, result);
				}
				Message msg = handler.obtainMessage();
				msg.arg1 = loadTab;
				msg.obj = tempList;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the first tab counts as tab 1; clicking the tab already shown does
		// nothing.
		int clickTab = v == tab1MainBaseTextView ? 0 : 1;
		if (clickTab != tab) {
			tab = clickTab;
			onLoad();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the footer row has position list.size() or more, so it is ignored.
		if (position >= list.size()) {
			return;
		}
		Intent intent = new Intent();
		if (tab == 0) {
			intent.setClass(context, JobRecruitmentGetModelActivity.class);
			intent.putExtra("id", ((GetJobRecruitmentListModel) list.get(position)).getID());
		} else if (!isCenter) {
			intent.setClass(context, JobResumeInformationActivity.class);
			intent.putExtra("id", ((GetResumeListModel) list.get(position)).getID());
		} else {
			// Rows in the applications list do not open anything.
			return;
		}
		startActivity(intent);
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
		// Leaving out the footer row makes this equal adapter.getCount() when the last data row is
		// visible.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount();
	}
}
