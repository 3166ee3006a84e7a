/*
 * Runs a paged list screen with four filters: area, sort order, a keyword and a price range.
 * Subclasses supply the page fetch, the adapter and the detail action. Each load calls getList on
 * a background thread, which stores the page in tempList and its size in pageCount, then posts to
 * the handler. On the main thread the handler either starts a fresh list for page 1 or appends
 * later pages. Any filter change goes through reload, which returns to page 1. Scrolling to the
 * end of a full 30-row page fetches the next page.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.imp.OnWindowItemClickListener;
import dorvatra.xinchang.imp.WindowName;
import dorvatra.xinchang.model.AreaModel;
import dorvatra.xinchang.model.OrderModel;
import dorvatra.xinchang.utils.WindowUtils;

/**
 * 可以按区域、排序、价格和关键字查找的列表（房屋、二手车、二手物品），每页30条
 */
@SuppressLint("HandlerLeak")
public abstract class FilterListActivity<T> extends MainBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	protected View filterView;
	private TextView areaTextView, orderTextView;
	private EditText keyEditText, lowEditText, highEditText;
	private ListView listView;
	private View footerView;
	private List<T> list, tempList;
	private SimpleBaseAdapter<T> adapter;
	private List<AreaModel> areaModels;
	private List<OrderModel> orderModels;
	/**
	 * pageCount is the size of the last fetched page, and exactly 30 means another page may
	 * follow; visibleCount is the index just past the last visible data row, not counting the
	 * footer.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	/** 筛选条件 */
	protected String areaID = "", order = "", keyWord = "", lowPrice = "", highPrice = "";

	/**
	 * Runs on the main thread once per fetch, reading the tempList and pageCount that the worker
	 * thread just wrote.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// A short page ends paging, so the footer goes; for example, page 3 returning 12 rows
			// gives pageCount 12, and a failed fetch gives 0.
			if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
				listView.removeFooterView(footerView);
			}
			// A null list means the fetch or parse failed: page 1 shows the base failure state,
			// while a later page only shows a toast and keeps the rows already loaded.
			if (tempList == null) {
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					showToast(R.string.net_error);
				}
				return;
			}
			onFirstLoadSuccess();
			// The subclass hook runs after every successful page, including an empty one and
			// appended pages.
			onListLoaded();
			if (pageIndex == 1) {
				// Page 1 copies the result into a new list and a new adapter, so rows loaded under
				// the previous filters are discarded.
				list = new ArrayList<T>(tempList);
				adapter = newAdapter(list);
				if (pageCount == 30) {
					// The footer is added before setAdapter, because older Android versions need
					// footers attached before the adapter is set.
					listView.addFooterView(footerView);
				}
				listView.setAdapter(adapter);
				if (list.isEmpty()) {
					showToast(R.string.no_data);
				}
			} else {
				// Later pages grow the same list that the adapter holds, so notifyDataSetChanged
				// is enough.
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/** 在子线程中获取第page页 */
	protected abstract List<T> getList(String page);

	protected abstract SimpleBaseAdapter<T> newAdapter(List<T> list);

	protected abstract void openDetail(T model);

	/** 列表加载成功后，在主线程中调用 */
	protected void onListLoaded() {
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_filter_list, null);
		filterView = view.findViewById(R.id.ll_filter);
		areaTextView = (TextView) view.findViewById(R.id.tv_filter_area);
		orderTextView = (TextView) view.findViewById(R.id.tv_filter_order);
		keyEditText = (EditText) view.findViewById(R.id.et_filter_key);
		lowEditText = (EditText) view.findViewById(R.id.et_filter_low);
		highEditText = (EditText) view.findViewById(R.id.et_filter_high);
		listView = (ListView) view.findViewById(R.id.lv_filter_list);
		// The footer is inflated on its own and is attached only while the last page was full.
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view, containerParams);
	}

	@Override
	protected void initValues() {
		orderModels = new ArrayList<OrderModel>();
		// Sort choices come from a string array, and each id is the entry's index; an array of
		// three entries gives ids "0", "1" and "2". Only entry "0" is flagged setSelectIgnore.
		List<String> orderList = Arrays.asList(getResources().getStringArray(R.array.order_price));
		for (int i = 0; i < orderList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(orderList.get(i));
			model.setId(i + "");
			model.setSelectIgnore(i == 0);
			orderModels.add(model);
		}
		getList();
	}

	@Override
	protected void initListeners() {
		areaTextView.setOnClickListener(this);
		orderTextView.setOnClickListener(this);
		findViewById(R.id.tv_filter_search).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void onLoad() {
		// A retry from the base failure state fetches the current pageIndex again.
		super.onLoad();
		getList();
	}

	/** 按当前条件从第一页重新加载 */
	protected void reload() {
		// Resetting to page 1 makes the handler replace the list instead of appending to it.
		pageIndex = 1;
		showProgressDialog();
		getList();
	}

	private void getList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The area choices are fetched with the first page and kept once parsed; while
				// they are null the area button does nothing, and the next fetch tries again.
				if (areaModels == null) {
					areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
					if (areaModels != null) {
						AreaModel wholeCity = new AreaModel();
						// A whole-city entry with id "0" is put at index 0, so it is the first
						// choice.
						wholeCity.setAreaID("0");
						wholeCity.setAreaName(Config.getHouseWholeCity(context));
						areaModels.add(0, wholeCity);
					}
				}
				// The page number is passed as text, for example "2".
				tempList = getList(pageIndex + "");
				pageCount = tempList == null ? 0 : tempList.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_filter_area:
			showFilterWindow(areaModels, areaTextView);
			break;
		case R.id.tv_filter_order:
			showFilterWindow(orderModels, orderTextView);
			break;
		case R.id.tv_filter_search:
			keyWord = keyEditText.getText().toString().trim();
			lowPrice = lowEditText.getText().toString().trim();
			highPrice = highEditText.getText().toString().trim();
			reload();
			break;
		}
	}

	/**
	 * Shows the given choices in a window; a pick updates the label and the matching filter, then
	 * reloads from page 1. A null list, such as areas not loaded yet, shows nothing.
	 */
	private void showFilterWindow(final List<? extends WindowName> models, final TextView textView) {
		if (models == null) {
			return;
		}
		WindowUtils.showWindow(bodyBaseLayout, filterView, models, new OnWindowItemClickListener() {
			@Override
			public void onWindowItemClick(int position) {
				textView.setText(models.get(position).getWindowShowName());
				// The identity check tells which of the two lists onClick passed in.
				if (models == areaModels) {
					areaID = areaModels.get(position).getAreaID();
				} else {
					order = orderModels.get(position).getId();
				}
				reload();
			}

			@Override
			public void onWindowDismiss() {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap on the footer row has position list.size(), so this check skips it.
		if (position < list.size()) {
			openDetail(list.get(position));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, first visible 20 plus 11 visible rows minus 1 footer gives 30, which equals
		// a 30-row adapter once the last data row is on screen.
		visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only when the last page was full, the last data row is visible and
		// scrolling has stopped.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			getList();
		}
	}
}
