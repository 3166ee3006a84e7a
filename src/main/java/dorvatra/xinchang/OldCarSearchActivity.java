/*
 * Search screen for used cars. Before a search, the list shows saved keywords from
 * KeyWordsManager. Tapping a keyword or pressing search clears the keyword list and switches the
 * same ListView to a CarListAdapter, then results are paged 30 at a time on a worker thread.
 * onItemClick uses whether keyList is empty to tell keyword rows from car rows.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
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

import dorvatra.xinchang.adapter.CarListAdapter;
import dorvatra.xinchang.adapter.SearchKeyWorldsAdapter;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.manager.KeyWordsManager;
import dorvatra.xinchang.model.CarModel;
import dorvatra.xinchang.model.KeyWordModel;

/**
 * 二手车的搜索页面
 */
@SuppressLint("HandlerLeak")
public class OldCarSearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private TextView backTextView, searchTextView;
	private EditText searchEditText;
	private ListView listView;
	private LinearLayout cleanLayout;
	/**
	 * pageCount is the last page's size, and only exactly 30 allows another page. visibleCount is
	 * the position one past the last visible row.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private String keyWord = "";
	private List<KeyWordModel> keyList;
	private KeyWordsManager manager;
	private CarListAdapter adapter;
	/**
	 * myList is the last page written by the worker thread; list accumulates result rows and stays
	 * null until the first search.
	 */
	private List<CarModel> myList, list;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog from getCarList is closed for every outcome. A null page only
			// shows a toast, and an empty page shows no data on page 1 or no more data after it.
			dismissProgressDialog();
			if (myList == null) {
				TipUtils.showToast(context, R.string.net_error);
			} else if (myList.size() == 0) {
				TipUtils.showToast(context, pageIndex == 1 ? R.string.no_data : R.string.no_more_data);
			} else {
				list.addAll(myList);
				adapter.notifyDataSetChanged();
			}
		}
	};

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
	protected void initValues() {
		manager = new KeyWordsManager(context);
		keyList = manager.getKeyWord();
		// The clear-history control and the keyword list appear only when saved keywords exist.
		if (keyList.size() > 0) {
			cleanLayout.setVisibility(View.VISIBLE);
			listView.setAdapter(new SearchKeyWorldsAdapter(context, keyList));
		}
	}

	@Override
	protected void initListeners() {
		searchTextView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	/** 按keyWord从第一页搜索 */
	private void search() {
		// Emptying keyList marks the list as showing car results, which onItemClick relies on.
		keyList.clear();
		cleanLayout.setVisibility(View.GONE);
		pageIndex = 1;
		list = new ArrayList<CarModel>();
		adapter = new CarListAdapter(context, list);
		listView.setAdapter(adapter);
		getCarList();
	}

	private void getCarList() {
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The response is parsed with the keys "code" and "Result". The keyword is the
				// only filter sent; all other filters are empty strings.
				myList = ModelUtils.getModelList("code", "Result", CarModel.class,
						SecondHandDataManage.getCarList(pageIndex + "", "", "", "", "", "", "", keyWord, "", ""));
				pageCount = myList == null ? 0 : myList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_back:
			finish();
			break;
		case R.id.tv_search:
			// An empty keyword is not saved, but the search still runs with it.
			keyWord = searchEditText.getText().toString();
			if (!TextUtils.isEmpty(keyWord)) {
				manager.addKeyWord(keyWord);
			}
			search();
			break;
		case R.id.ll_clean:
			manager.clean();
			// History is cleared in storage and on screen, leaving an empty keyword adapter.
			keyList.clear();
			listView.setAdapter(new SearchKeyWorldsAdapter(context, keyList));
			TipUtils.showToast(context, R.string.clean_su);
			cleanLayout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (keyList.size() > 0) {
			// The tapped keyword is put into the search box and searched from page 1.
			keyWord = keyList.get(position).getKeyWord();
			searchEditText.setText(keyWord);
			search();
		} else {
			Intent intent = new Intent(this, OldCarDetailActivity.class);
			// Opens the car's detail screen and closes the search screen.
			intent.putExtra("id", list.get(position).getId());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		visibleCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// For example, after a full first page of 30 cars, a first visible row of 24 with 6 rows
		// visible gives 30, equal to the adapter count. When scrolling stops, page 2 is requested
		// and appended by the handler.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			getCarList();
		}
	}
}
