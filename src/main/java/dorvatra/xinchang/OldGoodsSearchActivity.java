/*
 * Searches second-hand goods by keyword in one ListView that first shows saved keywords and then
 * the paged results. A tap on the search button or on a saved keyword resets the results and calls
 * getGoodsList. That method fetches a page on a worker thread, leaves it in myList and pageCount,
 * and signals handler. The handler, on the main thread, shows a toast or adds the page to list,
 * and the scroll callbacks ask for the next page once the end of the list is reached.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.OldGoodsListAdapter;
import dorvatra.xinchang.adapter.SearchKeyWorldsAdapter;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.manager.KeyWordsManager;
import dorvatra.xinchang.model.KeyWordModel;
import dorvatra.xinchang.model.OldGoodsListModel;

/**
 * 二手交易的搜索页面
 * 
 */
public class OldGoodsSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private TextView backTextView, searchTextView;
	private EditText searchEditText;
	private ListView listView;
	/**
	 * pageCount is the size of the last fetched page, and visibleCount is the number of data rows
	 * counted down to the bottom of the screen; both feed the next-page check in
	 * onScrollStateChanged.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private String pageStr = "1", classIDStr = "", areaIDStr = "",
			startPriceStr = "", endPriceStr = "", keyWord = "",
			userIDStr = "", markStr = "";
	private List<KeyWordModel> keyList;
	private KeyWordsManager manager;
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;
	private LinearLayout cleanLayout;
	private OldGoodsListAdapter adapter;
	/**
	 * myList holds only the latest page written by the worker thread, while list gathers all pages
	 * behind adapter and is what onItemClick reads.
	 */
	private List<OldGoodsListModel> myList, list;

	/**
	 * Built along with the activity, so it runs on the main thread. A null myList means the fetch
	 * or parse failed and an empty one means no rows. Page 1 replaces list and adapter, and later
	 * pages are appended to the same list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (myList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
				} else if (myList.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				} else {
					if (pageIndex == 1) {
						list = new ArrayList<OldGoodsListModel>();
						list.addAll(myList);
						adapter = new OldGoodsListAdapter(context, list);
						listView.setAdapter(adapter);
					} else {
						list.addAll(myList);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		backTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		keyList = new ArrayList<KeyWordModel>();
		manager = new KeyWordsManager(context);
		// A non-empty history fills the list, and onItemClick then treats taps as keyword picks;
		// cleanLayout and listView must already have been set by initView.
		keyList = manager.getKeyWord();
		classIDStr  = getIntent().getStringExtra("id");
		classIDStr = "";
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			cleanLayout.setOnClickListener(this);
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context,
					keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_search);
		searchEditText = getView(R.id.et_search);
		searchTextView = getView(R.id.tv_search);
		listView = getView(R.id.lv_search_list);
		backTextView = getView(R.id.tv_search_back);
		cleanLayout = getView(R.id.ll_clean);
	}

	/**
	 * 获取二手交易商品的列表
	 */
	private void getGoodsList() {
		showProgressDialog();
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				pageStr = pageIndex + "";
				String json = SecondHandDataManage.getOldGoodsList(pageStr,
						classIDStr, areaIDStr, startPriceStr, endPriceStr, keyWord, userIDStr, markStr);
				myList = ModelUtils.getModelList("code", "Result",
						OldGoodsListModel.class, json);
				// Set to 0 on failure, so onScrollStateChanged asks for no further page.
				pageCount = myList == null ? 0 : myList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
				manager.addKeyWord(keyWord);
			}
			// Goes back to page 1 with a fresh empty adapter, and keyList is cleared so later taps
			// open goods details instead of choosing keywords.
			pageIndex = 1;
			list = new ArrayList<OldGoodsListModel>();
			adapter = new OldGoodsListAdapter(context, list);
			listView.setAdapter(adapter);
			if (keyList != null) {
				keyList.clear();
			} 
			getGoodsList();
			break;
		case R.id.ll_clean:
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context,
					keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// A non-empty keyList means the list is showing saved keywords, so the tapped word starts
		// a new search. Otherwise the tapped goods row opens its detail page and this screen
		// closes.
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			list = new ArrayList<OldGoodsListModel>();
			adapter = new OldGoodsListAdapter(context, list);
			listView.setAdapter(adapter);
			keyList.clear();
			getGoodsList();
		} else {
			Intent intent = new Intent(this, OldGoodsDetailActivity.class);
			intent.putExtra("id", list.get(position).getOldGoodsID());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// For example, a first visible position of 20 with 10 rows visible and no header or footer
		// gives 30, which equals a 30-row adapter once the last row is on screen.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches the next page only when the last fetch returned exactly 30 rows, the last row is
		// visible and scrolling has stopped; a shorter page therefore ends paging.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getGoodsList();

		}
	}

}
