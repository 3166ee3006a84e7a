/*
 * Shows a paged list of sale goods that can be filtered by area, sort order and class, and that
 * loads more pages as the user scrolls. Each network call runs on a new background thread. The
 * thread stores its result in a field (tempList, areaModels or subclassModels) and then sends a
 * message to handler. On the main thread, the handler reads that field and either updates the list
 * (what 0) or opens a selection window (what 1 for areas, 2 for classes). Every list request sends
 * the current filter strings together with pageIndex. Resuming the screen, pull-to-refresh and
 * picking a filter all reset pageIndex to 1, and reaching the bottom after a full page of 30
 * requests the next page.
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
import android.widget.LinearLayout;

import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvatra.xinchang.adapter.SaleListAdapter;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.imp.OnWindowItemClickListener;
import dorvatra.xinchang.imp.WindowName;
import dorvatra.xinchang.model.AreaModel;
import dorvatra.xinchang.model.OrderModel;
import dorvatra.xinchang.model.SaleClassModel;
import dorvatra.xinchang.model.SaleListModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.WindowUtils;

/**
 * 特惠列表
 * 
 */
@SuppressLint("HandlerLeak")
public class SaleListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener,
		RefreshListView.OnRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {

	private RefreshListView listView;
	private SaleListAdapter adapter;
	private View footerView;
	private List<AreaModel> areaModels;
	private List<OrderModel> orderModels;// 排序类型列表
	
	private List<SaleClassModel> classModels, subclassModels;// 分类列表
	private List<SaleListModel> list, tempList;
	/**
	 * pageIndex is the 1-based page requested next; pageCount is the size of the last page fetched
	 * (0 when it failed), and a value of exactly 30 is read as a full page, meaning more may
	 * follow.
	 */
	private int pageIndex = 1, pageCount = 0;
	/**
	 * Number of data rows up to and including the last visible one, with header and footer rows
	 * left out; onScrollStateChanged compares it with the adapter count to detect the end of the
	 * list.
	 */
	private int visibleCount = 0;
	private String classIDStr = "";
	/**
	 * "0" matches the id of the whole-city entry that getAreaList puts first, and markStr "0" is
	 * the id of the first sort order entry.
	 */
	private String areaIDstr = "0";
	private String markStr = "0";
	private String keyWord = "";
	private String className;
	private String pid;
	/**
	 * Ensures the "all" entry is put only once into the class list taken from the intent for type
	 * "1".
	 */
	private boolean isFirst = true;
	
	/**
	 * Created on the main thread, so it handles messages there, where it is allowed to touch the
	 * views that the worker threads must not.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every reply, whatever its what code, ends the progress dialog and the
			// pull-to-refresh animation.
			dismissProgressDialog();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 0: // 加载数据
				// A page shorter than 30 means there is nothing more to load, so the footer is
				// removed; for example, a page of 12 items removes it.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				// A null page means the request or its parsing failed; on page 1 the screen shows
				// its failed state, and on later pages the list stays as it is and only a toast
				// appears.
				if (tempList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
					break;
				}
				if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					break;
				}
				// 获取数据成功，显示第一页
				if (pageIndex == 1) {
					onFirstLoadSuccess();
					// Page 1 replaces the whole list and builds a new adapter, so a refresh or a
					// filter change drops every page loaded before it.
					list = new ArrayList<SaleListModel>();
					list.addAll(tempList);
					adapter = new SaleListAdapter(context, list);
					// The footer is added before setAdapter and only when the first page is full,
					// so it appears only when a second page may exist.
					if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else {
					// 第一页以上的数据显示
					list.addAll(tempList);
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				// Reply to getAreaList; a null list means the fetch failed, and the city window
				// opens only when there are entries.
				if (areaModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				if (areaModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					break;
				}
				showSelectCityWindow();
				break;
			case 2:
				LoggerUtils.i("xiao", "subclassModels==" + (subclassModels == null ? 0 : subclassModels.size()));
				if (subclassModels == null) {
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				if (subclassModels.size() == 0) {
					TipUtils.showToast(context, R.string.no_data);
					break;
				}
				LoggerUtils.i("xiao", "id==" + classIDStr);
				// Finds the class with the current classIDStr. If its pid is "0" it is a top-level
				// class, so its children (entries whose pid equals classIDStr) are added;
				// otherwise its siblings (entries with the same pid) are added. For example, id
				// "5" with pid "0" adds every entry with pid "5". classModels already holds "all"
				// at index 0.
				for (int i = 0; i < subclassModels.size(); i++) {
					if(subclassModels.get(i).getId().equals(classIDStr)){
						LoggerUtils.i("xiao", "id==" + classIDStr);
						pid=subclassModels.get(i).getPid();
						LoggerUtils.i("xiao", "pid==" + pid);
						if(pid.equals("0")){
							for (int j = 0; j < subclassModels.size(); j++) {
								if (subclassModels.get(j).getPid().equals(classIDStr)) {
									SaleClassModel model=subclassModels.get(j);
									classModels.add(model);
								}	
							}
						}else{
							for (int j = 0; j < subclassModels.size(); j++) {
								if (subclassModels.get(j).getPid().equals(pid)) {
									SaleClassModel model=subclassModels.get(j);
									classModels.add(model);
								}	
							}	
						}
						
					}
				}
				for (int k = 0; k < classModels.size(); k++) {
					LoggerUtils.i("xiao", "name==" + classModels.get(k).getClassname());
				}
				LoggerUtils.i("xiao", "classModels=="+ classModels.size());
				// A size of 1 or less means only the "all" entry is there, so no window is shown.
				if(classModels==null||classModels.size()<=1){
					TipUtils.showToast(context, R.string.no_data);
					break;
				}else{
					LoggerUtils.i("xiao", "classModels=====");
					showSelectFoodWindow();
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnScrollListener(this);
		tab1MainBaseTextView.setOnClickListener(this);
		tab2MainBaseTextView.setOnClickListener(this);
		tab3MainBaseTextView.setOnClickListener(this);
		moreBaseTextView.setOnClickListener(this);
		titleBaseTextView.setOnClickListener(this);
		// The first page load starts here, without a dialog.
		getNetookShopGroupGoodsList(false);

	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopToSearch(R.string.find_food, R.string.search, 0);
		// Type "2" opens the general food screen with the class tab set to "all"; any other type
		// uses the "name" extra as the class name.
		String type= getIntent().getStringExtra("type");
		tab1MainBaseTextView.setText(Config.getHouseWholeCity(context));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.public_whole_hand), null, null);
		tab2MainBaseTextView.setText(R.string.order);
		tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.house_order), null, null);
		if(type.equals("2")){
			className = getString(R.string.find_food);
			titleBaseTextView.setText(className);
			tab3MainBaseTextView.setText(R.string.all);
			classIDStr="";
		}else{
			className = getIntent().getStringExtra("name");
			String nameString=getResources().getString(R.string.find)+className;
			titleBaseTextView.setText(nameString);
			tab3MainBaseTextView.setText(className);
		}
		titleBaseTextView.setText(R.string.search_only_type);
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, 
				getResources().getDrawable(R.drawable.food_select), null, null);
		orderModels = new ArrayList<OrderModel>();
		classModels = new ArrayList<SaleClassModel>();
		// Each sort entry's id is its index as a string, and that id becomes markStr when the
		// entry is chosen; only entry 0 is flagged selectIgnore.
		List<String> orderList = Arrays.asList(getResources().getStringArray(R.array.sale_order));
		for (int i = 0; i < orderList.size(); i++) {
			LoggerUtils.i("sale_list", "size==" + orderList.size());
			OrderModel model = new OrderModel();
			model.setName(orderList.get(i));
			model.setId(i + "");
			if (i == 0) {
				model.setSelectIgnore(true);
			} else {
				model.setSelectIgnore(false);
			}
			orderModels.add(model);
		}
		// A class id passed in the intent replaces the one set above, and an empty or missing
		// value becomes "0".
		classIDStr=getIntent().getStringExtra("classIDStr");
		if(TextUtils.isEmpty(classIDStr)){
			classIDStr="0";
		}
		
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_special_sale_food, null);
		listView = (RefreshListView) view.findViewById(R.id.lv_sale_food);
		footerView = View.inflate(context, R.layout.footer_view, null);
		// The argument 3 is passed to MainBaseActivity, and the inflated list view then fills
		// containerBaseLayout.
		addBottomToContainer(3);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Accepts only rows that are neither header nor footer, and maps a row to the data list by
		// subtracting the header count; with one header, position 1 opens list item 0.
		if(position>(listView.getHeaderViewsCount()-1)&&position<(listView.getCount()-listView.getFooterViewsCount())){
			Intent intent = new Intent();
			intent.putExtra("id", list.get(position-listView.getHeaderViewsCount()).getID());
			LoggerUtils.i("sale_list", "id==" + list.get(position-listView.getHeaderViewsCount()).getID());
			intent.putExtra("isms","0");
			intent.setClass(this, SaleDetailActivity.class);
			startActivity(intent);
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		listView.setFirstVisibleItem(firstVisibleItem);
		// For example, first visible 10, 6 visible, 1 header and 1 footer gives 14, which is
		// compared with the adapter's item count.
		visibleCount = firstVisibleItem + visibleItemCount-listView.getHeaderViewsCount()-listView.getFooterViewsCount();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page loads only if the last page was full, the last data row is visible and
		// scrolling has stopped; pageIndex is increased before the request is made.
		if (pageCount == 30 && visibleCount == adapter.getCount() && scrollState == SCROLL_STATE_IDLE) {
			pageIndex++;
			getNetookShopGroupGoodsList(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads from page 1 with the current filters each time the screen comes back to
		// the foreground.
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads page 1 and keeps the current filters.
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The search button and the title both open the search screen with the current class id.
		case R.id.tv_base_top_more:
			Intent search = new Intent(SaleListActivity.this,SaleSearchActivity.class);
			search.putExtra("id", classIDStr);
			startActivity(search);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_base_top_title:
			Intent title = new Intent(SaleListActivity.this,SaleSearchActivity.class);
			title.putExtra("id", classIDStr);
			startActivity(title);
			overridePendingTransition(R.anim.translate_in, R.anim.translate_out);
			break;
		case R.id.tv_main_base_tab1:
			// The area list is fetched once and then kept; while it is null, a tap fetches it and
			// handler case 1 opens the window.
			if (areaModels == null) {
				getAreaList();
			} else {
				showSelectCityWindow();
			}
			break;
		case R.id.tv_main_base_tab2:
			LoggerUtils.i("xiao", "排序=="+orderModels.size());
			tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
					getResources().getDrawable(R.drawable.house_order_se), null, null);
			showSelectWindow(orderModels);
			break;
		case R.id.tv_main_base_tab3:
			LoggerUtils.i("xiao", "筛选=="+classModels.size());
			String type= getIntent().getStringExtra("type");
			LoggerUtils.i("xiao", "type=="+type);
			// A missing type, or type "2", is treated as "0". The class list is fetched until it
			// holds more than the "all" entry, and the cached classModels are reused after that.
			if(TextUtils.isEmpty(type)){
				type="0";
			}
			if(type.equals("2")){
				type="0";
			}
			// Type "0" builds the class list from the server through getSubclassList and handler
			// case 2.
			if(type.equals("0")){
				LoggerUtils.i("xiao", "type==00"+type);
				if(classModels==null||classModels.size()<=1){
					LoggerUtils.i("xiao", "classModels=="+classModels.size());
					getSubclassList();
				}else{
					LoggerUtils.i("xiao", "type==11111"+type);
					showSelectFoodWindow();
				}
				
			}else if(type.equals("1")){
				LoggerUtils.i("xiao", "type==11"+type);
				// Type "1" uses the class list passed in the intent and puts "all" first, once.
				classModels = (List<SaleClassModel>) getIntent().getSerializableExtra("list");
				if(isFirst){
					SaleClassModel allModel=new SaleClassModel();
					allModel.setClassname(getString(R.string.all));
					classModels.add(0, allModel);
					isFirst=false;
				}
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.food_select_click), null, null);	
				showSelectWindow(classModels);
			}		
			
			break;
		}
	}

	@Override
	protected void onLoad() {
		// Called after a filter is chosen; it reloads page 1 with the new filter values.
		super.onLoad();
		pageIndex = 1;
		getNetookShopGroupGoodsList(false);
	}

	private void showSelectCityWindow() {
		tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.public_whole_hand_click), null, null);
		showSelectWindow(areaModels);
	}

	private void showSelectFoodWindow() {
		LoggerUtils.i("xiao", "美食======");
		tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text_se));
		tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				getResources().getDrawable(R.drawable.food_select_click), null, null);
		showSelectWindow(classModels);
	}

	/**
	 * One window serves all three tabs. The runtime type of the chosen item decides which filter
	 * changes: AreaModel sets the area, SaleClassModel sets the class, and anything else sets the
	 * sort order. The position is used as an index into the field that matches that type, which is
	 * the list the window was opened with. When the window closes, all three tabs go back to their
	 * normal colour and icon.
	 */
	private void showSelectWindow(final List<? extends WindowName> list) {
		LoggerUtils.i("xiao", "窗口==");
		WindowUtils.showWindow(bodyBaseLayout, topBaseLayout, list, new OnWindowItemClickListener() {
			
			@Override
			public void onWindowItemClick(int position) {
				LoggerUtils.i("xiao", "窗口=====");
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < orderModels.size(); j++) {
					sb.append(list.get(position).getSelectState() + "");
				}
				if (list.get(position) instanceof AreaModel) {
					tab1MainBaseTextView.setText(areaModels.get(position).getAreaName());
					areaIDstr = areaModels.get(position).getAreaID();
					LoggerUtils.i("xiao","areaIDstr=="+ areaIDstr);
				} else if (list.get(position) instanceof SaleClassModel) {
					LoggerUtils.i("xiao", "keyWord=====");
					// The class name is passed through DecodeUtils.decode before it is shown,
					// while the id is stored as it is.
					tab3MainBaseTextView.setText(DecodeUtils.decode(classModels.get(position).getClassname()));
					classIDStr = classModels.get(position).getId();
					LoggerUtils.i("xiao", "keyWord=="+ keyWord);
				} else {
					LoggerUtils.i("xiao", "markStr=====");
					tab2MainBaseTextView.setText(orderModels.get(position).getName());
					markStr = orderModels.get(position).getId() + "";
					LoggerUtils.i("xiao", "markStr=="+ markStr);
				}
				// Any selection reloads from page 1 with the filters just set.
				onLoad();// 刷新数据
			}
			
			@Override
			public void onWindowDismiss() {
				tab1MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab2MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab3MainBaseTextView.setTextColor(getResources().getColor(R.color.main_bottom_text));
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.public_whole_hand), null, null);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.house_order), null, null);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null,
						getResources().getDrawable(R.drawable.food_select), null, null);
			}
		});
	}

	/**
	 * 获取团购商品列表
	 */
	private void getNetookShopGroupGoodsList(final boolean isShowDialog) {
		// Only next-page loads (called from scrolling with true) show a dialog; the first load, a
		// refresh and a filter change run silently.
		if (isShowDialog) {
			showProgressDialog();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The worker thread reads pageIndex and the filter fields at the moment it runs,
				// then writes tempList and pageCount before sending message 0.
				String pageStr = pageIndex + "";
				tempList = ModelUtils.getModelList("code", "Result", SaleListModel.class,
						SaleDataManage.getNetookShopGroupGoodsList(pageStr, areaIDstr, classIDStr, keyWord, markStr));
				LoggerUtils.i("sale_list", "tempList==" + tempList);
				// A failed request counts as an empty page, so pageCount never stays at 30 after
				// an error and scrolling will not ask for more.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void getAreaList() {
		showProgressDialog(R.string.get_area_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The whole-city entry with id "0" is put first only when the fetch worked; a null
				// result stays null, so handler case 1 shows a network error and the next tap on
				// the tab tries again.
				areaModels = ModelUtils.getModelList("code", "Result", AreaModel.class, CommonDataManage.getAreaList());
				AreaModel addAreaModel = new AreaModel();
				addAreaModel.setAreaID("0");
				addAreaModel.setAreaName(Config.getHouseWholeCity(context));
				if (areaModels != null) {
					areaModels.add(0, addAreaModel);
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 获取分类列表
	 */
	private void getSubclassList() {
		showProgressDialog(R.string.get_food_list);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String pid="";
				// An empty pid is sent to request the class list, and this reply is read under the
				// lowercase key "result", unlike the other two requests.
				subclassModels = ModelUtils.getModelList("code", "result", SaleClassModel.class , SaleDataManage.getGroupClassList(pid));
				SaleClassModel allModel=new SaleClassModel();
				allModel.setClassname(getString(R.string.all));
				// "all" goes in at index 0 before the handler adds the matching subclasses, so it
				// always comes first. An earlier fetch that found none left "all" alone; it goes.
				classModels.clear();
				classModels.add(0,allModel);
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
