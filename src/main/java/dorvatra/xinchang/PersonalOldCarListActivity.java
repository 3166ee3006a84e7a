/*
 * Shows the cars returned for the stored user_id as a paged list of up to 30 rows per page.
 * getCarList fetches one page on a background thread and posts the parsed result to the handler,
 * which builds or extends the list on the main thread. onResume restarts at page 1, and idle
 * scrolling past a full page fetches the next one. Every request is tagged with its page number so
 * that a late answer can be told apart from the current page. The top-bar button opens publishing
 * for a logged-in user and login for anyone else.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvatra.xinchang.adapter.PersonalGetOldCarAdapter;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.model.CarModel;
import dorvatra.xinchang.model.OrderModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class PersonalOldCarListActivity extends MainBaseActivity implements
		OnClickListener,OnItemClickListener, OnScrollListener {
	private ArrayList<String> bigList, smallList;
	private ListView listView;
	private List<OrderModel> orderModels;
	/**
	 * pageIndex is the 1-based page being shown or fetched; pageCount is the size of the last
	 * applied page and is 0 while a request runs; visibleCount counts data rows up to the last one
	 * on screen.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private List<CarModel> list;
	private PersonalGetOldCarAdapter adapter;
	// 网络参数

	private View footerView;
	/**
	 * Filters passed to SecondHandDataManage.getCarList; in the code shown only userIDStr is
	 * assigned, so the others are sent empty.
	 */
	private String userIDStr = "", pageStr = "1", oldcarClassIDStr = "",
			areaStr = "", autoStr = "", mileageStr = "", lowPriceStr = "",
			highPriceStr = "", strWhereStr = "", strOrder = "";
	private List<CarModel> myList;

	/**
	 * Sent to the detail screen as the "is_center" extra and not changed here.
	 */
	private boolean is_user_center = true;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// An answer for another page than the current one was overtaken by a reload.
				if (msg.arg1 != pageIndex) {
					break;
				}
				myList = (List<CarModel>) msg.obj;
				// A null list means the fetch or parse failed; a size of 30 marks a full page
				// after which more may follow.
				pageCount = myList == null ? 0 : myList.size();
				// A short page ends paging, so the loading footer goes; for example 12 rows
				// removes it and leaves pageCount at 12, which stops onScrollStateChanged from
				// fetching again.
				if (pageCount < 30 && listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footerView);
				}
				if (myList == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context, R.string.net_error);
					}
					return;
				}
				if (myList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData(getResources().getString(
								R.string.add_old_car_now),
								R.drawable.personal_info_no);
						moreBaseLayout.setVisibility(View.INVISIBLE);

						// The empty-state image opens publishing, but only while the last result
						// is still empty, since a later reload may have filled myList.
						errorImageView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (myList != null && myList.size() == 0) {
									Intent intent = new Intent(
											PersonalOldCarListActivity.this,
											OldCarPublishActivity.class);
									startActivity(intent);
								}
							}
						});
					} else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
					return;
				}
				onFirstLoadSuccess();
				// Page 1 replaces the list and the adapter, so a resume reload drops earlier
				// pages; later pages append to the same list and only refresh the adapter.
				if (pageIndex == 1) {
					list = new ArrayList<CarModel>();
					list.addAll(myList);
					adapter = new PersonalGetOldCarAdapter(context, list);
					// The footer is added before setAdapter so the ListView wraps the new adapter
					// with it.
					if (pageCount == 30 && listView.getFooterViewsCount() == 0) {
						listView.addFooterView(footerView);
					}
					listView.setAdapter(adapter);
				} else {
					list.addAll(myList);
					adapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		moreBaseLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		orderModels = new ArrayList<OrderModel>();
		List<String> priceList = Arrays.asList(getResources().getStringArray(
				R.array.order_price));
		for (int i = 0; i < priceList.size(); i++) {
			OrderModel model = new OrderModel();
			model.setName(priceList.get(i));
			model.setId(i + "");
			// Each entry's id is its index as a string, and only the first entry is flagged with
			// setSelectIgnore.
			model.setSelectIgnore(i == 0 ? true : false);
			orderModels.add(model);
		}
		userIDStr = UserInfoUtils.getUserParam(this, "user_id");
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCarList();
	}

	protected void onResume() {
		super.onResume();
		// Resetting pageIndex before fetching makes the handler take the page-1 branch and rebuild
		// the whole list on every return to this screen.
		pageIndex = 1;
		getCarList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		moreBaseTextView.setText(R.string.publish_old_goods);
		moreBaseTextView.setPadding(10, 0, 10, 0);
		moreBaseLayout.setPadding(0, 0, 10, 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		titleBaseTextView.setText(R.string.published_old_goods);

		footerView = View.inflate(context, R.layout.footer_view, null);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
	}

	private void getCarList() {
		// The page is copied before the thread starts, so the reply carries the page actually
		// requested even if pageIndex moves meanwhile.
		final int page = pageIndex;
		// With pageCount at 0, onScrollStateChanged cannot start a second fetch until this answer
		// arrives.
		pageCount = 0;
		new Thread(new Runnable() {
			@Override
			public void run() {

				String resultStr = "";
				resultStr = SecondHandDataManage.getCarList(page + "",
						oldcarClassIDStr, areaStr, autoStr, mileageStr,
						lowPriceStr, highPriceStr, strWhereStr, strOrder,
						userIDStr);
				List<CarModel> result = ModelUtils.getModelList("code", "Result",
						CarModel.class, resultStr);
				// what 0 selects the handler branch, arg1 carries the page number and obj carries
				// the list, or null on failure.
				handler.sendMessage(handler.obtainMessage(0, page, 0, result));
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			if (UserInfoUtils.isLogin(context)) {
				Intent publish = new Intent(context, OldCarPublishActivity.class);
				startActivity(publish);
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent login= new Intent(context,LoginActivity.class);
                startActivity(login);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to list.size() is the footer row; with 30 cars the footer sits at 30
		// and is ignored.
		if (position >= list.size()) {
			return;
		}
		Intent intent = new Intent(this, OldCarDetailActivity.class);
		intent.putExtra("is_center", is_user_center);
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is fetched only after a full page, when every adapter row has been
		// scrolled into view and the list has come to rest.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			getCarList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Footer and header rows are subtracted so the count matches adapter rows; for example
		// first 20, visible 11, one footer gives 30, equal to 30 cars.
		visibleCount = firstVisibleItem + visibleItemCount
				- listView.getFooterViewsCount() - listView.getHeaderViewsCount();
	}
}
