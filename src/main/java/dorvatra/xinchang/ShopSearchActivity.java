/*
 * Searches shops by keyword and shows the results one page at a time in a single ListView, which
 * starts by listing the saved search keywords. Entering a keyword or tapping a saved one clears
 * keyList, switches the list to a shop adapter, and loads page 1 on a background thread. The
 * handler then either replaces the list or appends to it. Whether keyList is empty decides what a
 * row tap does: it runs a search from history or it opens that shop. Scrolling to the end of a
 * full page loads the next page.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import dorvatra.xinchang.adapter.SearchKeyWorldsAdapter;
import dorvatra.xinchang.adapter.ShoplistAdapter;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.manager.KeyWordsManager;
import dorvatra.xinchang.model.KeyWordModel;
import dorvatra.xinchang.model.ShopModel;

/**
 * @funcation 店铺搜索页面
 */
public class ShopSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {
	private EditText searchEditText;// 搜索框
	private TextView searchTextView;// 搜索
	private ListView listView;// 初始显示的查询历史数据的ListView
	private List<KeyWordModel> keyList;// 关键字列表
	private List<ShopModel> shopList;
	private List<ShopModel> tempList;
	private TextView backTextView;// 返回

	private KeyWordsManager manager;// 数据的存储和读取的manager
	private SearchKeyWorldsAdapter searchKeyWorldsAdapter;// 关键字适配器
	private ShoplistAdapter adapter;
	private LinearLayout cleanLayout;// 清除布局
	private int pageIndex = 1;// 当前页数
	/**
	 * Holds the size of the last loaded page, 0 before any load or after a failure. Paging uses it
	 * to decide whether more pages may exist.
	 */
	private int pageCount = 0;// 本次加载的条数
	private int visibleCount = 0;
	private String pagestr = pageIndex + "";// 请求使用的页数

	private String keyWord = "";// 关键字搜索
	private String strAreaID = "";// 地区ID
	private String strClassID = "";// 分类ID
	private String markstr = "";
	private String userIDStr = "";
	private String tradeIDstr = "";
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null tempList means the request failed, an empty one means there are no more
			// results, and page 1 replaces the list and adapter while later pages are appended.
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (tempList == null) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.net_error);
					} else {
						TipUtils.showToast(context, R.string.net_error);

					}
				} else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						TipUtils.showToast(context, R.string.no_data);

					} else {
						TipUtils.showToast(context, R.string.no_more_data);

					}
				} else {
					if (pageIndex == 1) {
						shopList = new ArrayList<ShopModel>();
						shopList.addAll(tempList);
						adapter = new ShoplistAdapter(context, shopList);
						listView.setAdapter(adapter);
					} else {
						shopList.addAll(tempList);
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
		manager=new KeyWordsManager(context);
		keyList = manager.getKeyWord();
		// The clean button is shown, and made clickable, only when saved keywords exist.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.roteta_in, R.anim.rotate_out);
	}

	private void getList() {
		showProgressDialog();
		cleanLayout.setVisibility(View.GONE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pagestr is rebuilt here so that the request uses the current pageIndex.
				pagestr = pageIndex + "";
				String data = ShopDataManage.getShoplist(pagestr,
						keyWord, strAreaID, strClassID,
						markstr, userIDStr, tradeIDstr);
				Log.i("chen", "搜索店铺======" + data);
				tempList = ModelUtils.getModelList("code", "Result", ShopModel.class,
						data);
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:// 返回
			finish();
			break;
		case R.id.tv_search:// 搜索
			// An empty box searches with no keyword, and the empty keyword is not saved to
			// history.
			if (TextUtils.isEmpty(searchEditText.getText().toString())) {
				keyWord = "";
			} else {
				keyWord = searchEditText.getText().toString();
				manager.addKeyWord(keyWord);
			}
			shopList = new ArrayList<ShopModel>();
			adapter = new ShoplistAdapter(context, shopList);
			listView.setAdapter(adapter);
			pageIndex = 1;
			// Emptying keyList switches row taps from keyword mode to opening shops.
			if (keyList != null) {
				keyList.clear();
			}

			getList();
			break;
		case R.id.ll_clean:// 清除
			// Clears both the stored keywords and the in-memory list, then shows the emptied
			// keyword adapter.
			manager.clean();
			keyList.clear();
			searchKeyWorldsAdapter = new SearchKeyWorldsAdapter(context,
					keyList);
			listView.setAdapter(searchKeyWorldsAdapter);
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A non-empty keyList means the list still shows history, so the tapped keyword becomes
		// the search.
		if (keyList.size() > 0) {
			searchEditText.setText(keyList.get(position).getKeyWord());
			keyWord = keyList.get(position).getKeyWord();
			shopList = new ArrayList<ShopModel>();
			adapter = new ShoplistAdapter(context, shopList);
			listView.setAdapter(adapter);
			keyList.clear();
			pageIndex = 1;
			getList();

		} else {
			Intent intent = new Intent(this, ShopInfoActivity.class);
			// The header view count is taken off the position, so that it matches an index in
			// shopList.
			intent.putExtra("id", shopList
					.get(position - listView.getHeaderViewsCount()).getId());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Holds the index one past the last visible row. For example, first row 22 with 8 rows
		// visible gives 30.
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A page of exactly 30 results is taken to mean more may follow. Because pageCount is 0
		// until a search loads, adapter is not read before then. The next page loads only when the
		// last row is visible and scrolling has stopped.
		if (pageCount == 30) {
			if (visibleCount == adapter.getCount()) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageIndex++;
					getList();

				}
			}
		}
	}

}
