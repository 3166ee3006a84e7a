/*
 * News tab: a radio-button strip of the user's channels on top and, for the checked channel, a
 * pull-to-refresh list of news paged 30 at a time. Cached news from NewsInfoManager loads first,
 * then the channel list is fetched. Handler message 0 rebuilds the strip when the channel ids
 * changed and checks the first button. That triggers onCheckedChanged, which shows the channel's
 * cache and requests page 1. Message 1 applies a page only if it belongs to the channel still
 * checked; a page 1 result replaces the list and is passed to NewsInfoManager for that channel.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.NewsRecomListAdapter;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.manager.NewsInfoManager;
import dorvatra.xinchang.manager.NewsManager;
import dorvatra.xinchang.model.NewsClassModel;
import dorvatra.xinchang.model.NewsInfoModel;
import dorvatra.xinchang.model.NewsListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 新闻Tab：顶部是用户选择的频道(NewsManager)和频道管理，下面是所选频道的新闻，
 * 先显示缓存(NewsInfoManager)再从服务器获取，每页30条
 */
public class NewsListActivity extends MainBaseActivity implements RadioGroup.OnCheckedChangeListener,
		AbsListView.OnScrollListener, RefreshListView.OnRefreshListener {
	private RadioGroup classGroup;
	private View addView;
	private RefreshListView listView;
	private View footerView;
	private NewsManager newsManager;
	private NewsInfoManager newsInfoManager;
	private List<NewsClassModel> classList;
	/* 显示的频道ID，用于判断频道是否有变化 */
	private String classIDs;
	/**
	 * Id of the checked channel. The worker thread copies it at start, so each response is tagged
	 * with the channel it was requested for.
	 */
	private String classID;
	/**
	 * Replaced by the NewsInfoManager callback's list; onCheckedChanged filters it by channel.
	 */
	private List<NewsInfoModel> cacheList = new ArrayList<NewsInfoModel>();
	private List<NewsListModel> list = new ArrayList<NewsListModel>();
	private List<NewsListModel> tempList;
	private NewsRecomListAdapter adapter;
	private int pageIndex = 1;
	private int pageCount = 0;
	/**
	 * Excludes header and footer views, so it can be compared with the adapter count.
	 */
	private int visibleCount = 0;

	@Override
	protected void initView() {
		// Replaces the base top bar's contents with the channel strip and the add-channel button.
		topBaseLayout.removeAllViews();
		View topView = View.inflate(context, R.layout.top_news_class, null);
		classGroup = getView(topView, R.id.rg_news_class);
		addView = getView(topView, R.id.tv_news_class_add);
		topBaseLayout.addView(topView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		listView = (RefreshListView) View.inflate(context, R.layout.activity_news_article, null);
		// Added only after a full page 1 arrives, and removed when a short page arrives.
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(listView, containerParams);
	}

	@Override
	protected void initListeners() {
		classGroup.setOnCheckedChangeListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, NewsChannelActivity.class));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the pull-to-refresh header, so that offset is subtracted;
				// clicks outside the list range, such as on the footer, are ignored.
				position -= listView.getHeaderViewsCount();
				if (position >= 0 && position < list.size()) {
					Intent intent = new Intent(context, NewsDetailsActivity.class);
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void initValues() {
		newsManager = new NewsManager(context);
		newsInfoManager = new NewsInfoManager(context);
		// The channel fetch starts only after the cache has loaded, so the first channel check has
		// cached rows to show.
		newsInfoManager.getCacheNews(new NewsInfoManager.OnGetDataListener() {
			@Override
			public void onGetDataFinish(ArrayList<NewsInfoModel> list) {
				cacheList = list;
				getNewsClass();
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从频道管理返回时频道可能有变化
		getNewsClass();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Clearing classIDs forces the handler to rebuild the strip even when the ids are
		// unchanged, so a reload starts again from the first channel.
		classIDs = null;
		getNewsClass();
	}

	private void getNewsClass() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<NewsClassModel> serverList = ModelUtils.getModelList("code", "result", NewsClassModel.class,
						NewsDataManage.getNewsClass());
				classList = newsManager.updateNewsClass(serverList);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void getNewsList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Copied before the request so the message carries the channel at request time,
				// even if the user switches channels meanwhile.
				String id = classID;
				tempList = ModelUtils.getModelList("code", "result", NewsListModel.class,
						NewsDataManage.getNewsList(pageIndex + "", id, "0"));
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendMessage(handler.obtainMessage(1, id));
			}
		}).start();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// clearCheck reports -1, which is ignored here. Button ids are index + 1, so id 3 maps to
		// classList.get(2).
		if (checkedId <= 0) {
			return;
		}
		classID = classList.get(checkedId - 1).getId();
		pageIndex = 1;
		// 先显示这个频道的缓存
		list = new ArrayList<NewsListModel>();
		for (NewsInfoModel info : cacheList) {
			if (classID.equals(info.getClassId())) {
				NewsListModel model = new NewsListModel();
				model.setId(info.getNewsId());
				model.setTitle(info.getTitle());
				model.setBiref(info.getBiref());
				model.setCommentNum(info.getCommentNum());
				model.setNewsImage(info.getNewsImage());
				list.add(model);
			}
		}
		adapter = new NewsRecomListAdapter(context, list);
		listView.setAdapter(adapter);
		if (list.size() > 0) {
			onFirstLoadSuccess();
		}
		getNewsList();
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		getNewsList();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getNewsList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// For example, with one refresh header and one footer, a first visible item of 0 and 32
		// visible items give 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (classList.size() == 0) {
					onFirstLoadDataFailed();
					break;
				}
				// The ids are joined with a trailing comma, for example channels 3 and 5 give
				// "3,5,". If the result equals classIDs, the strip and the current list are left
				// alone, for instance when returning from channel management without changes.
				String ids = "";
				for (NewsClassModel model : classList) {
					ids += model.getId() + ",";
				}
				if (ids.equals(classIDs)) {
					break;
				}
				classIDs = ids;
				// Each button's id is set to i + 1, and check(1) then selects the first channel,
				// which triggers onCheckedChanged.
				classGroup.clearCheck();
				classGroup.removeAllViews();
				for (int i = 0; i < classList.size(); i++) {
					RadioButton button = (RadioButton) View.inflate(context, R.layout.item_news_class, null);
					button.setId(i + 1);
					button.setText(DecodeUtils.decode(classList.get(i).getClassName()));
					classGroup.addView(button);
				}
				classGroup.check(1);
				break;
			case 1:
				// 已切换到别的频道
				if (!msg.obj.equals(classID)) {
					break;
				}
				// The refresh indicator stops for every response for this channel, whatever its
				// outcome.
				listView.onRefreshComplete();
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (tempList == null) {
					// A failure on page 1 with no cached rows shows the failed state; otherwise
					// only a toast, keeping the rows already shown.
					if (pageIndex == 1 && list.size() == 0) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (pageIndex > 1) {
					if (tempList.size() == 0) {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				} else {
					// The fresh page 1 is converted to NewsInfoModel entries tagged with classID
					// and passed, with the channel id, to NewsInfoManager.delete before the empty
					// check.
					List<NewsInfoModel> cache = new ArrayList<NewsInfoModel>();
					for (NewsListModel model : tempList) {
						NewsInfoModel info = new NewsInfoModel();
						info.setClassId(classID);
						info.setNewsId(model.getId());
						info.setTitle(model.getTitle());
						info.setBiref(model.getBiref());
						info.setCommentNum(model.getCommentNum());
						info.setNewsImage(model.getNewsImage());
						cache.add(info);
					}
					newsInfoManager.delete(classID, cache);
					if (tempList.size() == 0) {
						onFirstLoadNoData();
						break;
					}
					onFirstLoadSuccess();
					// The list becomes tempList itself, and later pages append to it. The footer
					// is added before setAdapter, which older ListView versions require.
					list = tempList;
					adapter = new NewsRecomListAdapter(context, list);
					if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				}
				break;
			}
		}
	};
}
