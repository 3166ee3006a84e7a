/*
 * Shows a paged, pull-to-refresh list of news articles for the type passed in the launching
 * intent, and opens a detail screen for a tapped row. Each load runs
 * NewsDataManage.getNewsJokeList on a background thread with the current pageIndex, stores the
 * parsed rows in tempList and their count in pageCount, then sends message 0 to handler, which
 * updates the views on the main thread. A page-1 result rebuilds list and adapter; later pages are
 * appended to list. A page of exactly 30 rows counts as full: the footer stays and scrolling to
 * the end requests the next page.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.NewsArticleListAdapter;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.model.NewsArticleModel;
import dorvatra.xinchang.utils.DecodeUtils;

public class NewsArticleActivity extends MainBaseActivity implements
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {

	public RefreshListView listView;

	/**
	 * Rows from the latest response, written by the worker thread and read by handler; null when
	 * the response could not be parsed.
	 */
	private List<NewsArticleModel> tempList;

	/**
	 * Accumulated rows behind the adapter; created only on a successful page-1 load, so it stays
	 * null until then.
	 */
	private List<NewsArticleModel> list;

	private NewsArticleListAdapter adapter;

	private View footerView;

	private String type;

	private int pageIndex = 1;// 取第几页的数据

	/**
	 * Actually the row count of the last response; the value 30 is what marks a page as full.
	 */
	private int pageCount = 0;// 一页中有多少条数据

	/**
	 * Position just past the last visible data row, with header and footer rows subtracted, as set
	 * by onScroll.
	 */
	private int visibleCount = 0;// 当前屏幕可见的条数

	@Override
	protected void initView() {
		// Empties the base class's top layout; the list layout then goes into the container with
		// 10dp top and bottom margins.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_news_article, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_news_ar_list);
		footerView = View.inflate(context, R.layout.footer_view, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.topMargin = DensityUtils.dip2px(context, 10);
		lp.bottomMargin = DensityUtils.dip2px(context, 10);
		containerBaseLayout.addView(view, lp);
	}

	@Override
	protected void initListeners() {
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				LoggerUtils.i("xiao", "count==" + listView.getCount());
				// Skips header and footer rows, then shifts by the header count into list, e.g.
				// with one header, position 1 maps to list index 0.
				if (position > listView.getHeaderViewsCount() - 1
						&& position < listView.getCount()
								- listView.getFooterViewsCount()) {
					Intent intent = new Intent();
					intent.putExtra("model", list.get(position
							- listView.getHeaderViewsCount()));
					intent.setClass(context, NewsArticleDetailsActivity.class);
					startActivity(intent);
				}
			}

		});
	}

	@Override
	protected void initValues() {
		type = getIntent().getStringExtra("typeStr");
		// The first load uses the initial pageIndex of 1.
		getNewsJokeList();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Retries with whatever pageIndex is current.
		getNewsJokeList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getNewsJokeList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String pageStr = pageIndex + "";
				String typeStr = type;
				// markStr is re-read from the intent on each load rather than kept in a field.
				String markStr = getIntent().getStringExtra("markStr");
				LoggerUtils.i("xiao", "pageStr==" + pageStr + "==typeStr=="
						+ typeStr + "==markStr==" + markStr);
				String result = NewsDataManage.getNewsJokeList(pageStr,
						typeStr, markStr);
				LoggerUtils.i("xiao", "result==" + DecodeUtils.decode(result));
				tempList = ModelUtils.getModelList("code",
						"Result", NewsArticleModel.class, result);
				// A failed parse gives 0, which also removes the footer in handler.
				pageCount = tempList == null ? 0 : tempList.size();
				LoggerUtils.i("xiao", "classModels==" + tempList);
				// Views may only be touched on the main thread, so the result is handed to
				// handler.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes handler rebuild list and adapter instead of appending.
		pageIndex = 1;
		getNewsJokeList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when the last page was full, the last data row is visible and
		// scrolling has stopped. Example: first row 26, 6 visible, one header, one footer gives
		// 26+6-1-1 = 30, matching an adapter of 30 rows, so page 2 is requested.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getNewsJokeList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		visibleCount = (firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount() - listView
				.getFooterViewsCount());
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Ends the refresh indicator whatever the outcome.
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0:
				// A short page is taken as the last one, so the load-more footer is dropped.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// On page 1 a failure switches to the base class's failed state; on later pages
				// only a toast is shown and the current rows stay.
				if (tempList == null) {
					if (pageIndex == 1) {
						// 第一次加载
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						// 第一次加载
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						// 第一次加载
						onFirstLoadSuccess();
						list = new ArrayList<NewsArticleModel>();
						list.addAll(tempList);
						adapter = new NewsArticleListAdapter(
								NewsArticleActivity.this, list, type);
						// The footer is added before setAdapter is called.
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
				break;
			default:
				break;
			}
		}
	};

}
