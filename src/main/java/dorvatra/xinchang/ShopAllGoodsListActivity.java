/*
 * Loads a shop's goods page by page into a list and opens a goods detail screen when a row is
 * tapped. getGoodlist runs the request on a background thread using pageIndex and the "shopid"
 * extra. It stores the parsed items in tempList and their count in pageCount, then posts message 0
 * to the handler, which updates the list on the main thread. The first page builds the adapter and
 * shows the success, empty or failed state, while later pages are appended to goodlist. Scrolling
 * to the last row while the previous page held 30 items increments pageIndex and requests the next
 * page.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.MyGoodListAdapter;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.model.GoodsModel;

public class ShopAllGoodsListActivity extends MainBaseActivity implements AbsListView.OnScrollListener{

	private ListView listView;
	private View footerView;
	/**
	 * Counts from 1; the handler uses pageIndex == 1 to tell the first load from a load-more.
	 */
	private int pageIndex = 1;
	/**
	 * Item count of the last response, or 0 when parsing gave null; both the handler and the
	 * scroll listener compare it with 30.
	 */
	private int pageCount = 0;
	/**
	 * Number of data rows up to and including the last visible one, kept current by onScroll.
	 */
	private int visibleCount = 0;
	private List<GoodsModel> goodlist;
	private MyGoodListAdapter adapter;
	private List<GoodsModel> tempList;
	private String pagestr = "";
	private String shopIDstr = "";
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A page with fewer than 30 items removes the loading footer, because
				// onScrollStateChanged only asks for more after a page of exactly 30.
				if (pageCount < 30) {
					if (listView.getFooterViewsCount() > 0) {
						listView.removeFooterView(footerView);
					}
				}
				// A null list is reported as a failed first load or a network error; an empty list
				// means no data or no more data.
				if (tempList == null) {
					if (pageIndex == 1) {
						moreBaseLayout.removeView(moreBaseTextView);
						onFirstLoadDataFailed();
					}else {
						TipUtils.showToast(context, R.string.net_error);
					}
				}else if (tempList.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					}else {
						TipUtils.showToast(context, R.string.no_more_data);
					}
				}else {
					if (pageIndex == 1) {
						onFirstLoadSuccess();
						goodlist = new ArrayList<GoodsModel>();
						goodlist.addAll(tempList);
						adapter = new MyGoodListAdapter(context, goodlist);
						if (pageCount == 30) {
							if (listView.getFooterViewsCount() == 0) {
								// The footer is added before setAdapter, which older ListView
								// versions require.
								listView.addFooterView(footerView, null, false);
							}
						}
						listView.setAdapter(adapter);
					}else {
						// Later pages are appended to the same goodlist the adapter reads, so
						// notifyDataSetChanged is enough to show them.
						goodlist.addAll(tempList);
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void initListeners() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ShopAllGoodsListActivity.this, ShopGoodDetailActivity.class);
				intent.putExtra("goodsid", goodlist.get(position).getId());
				startActivity(intent);
			}
		});
		getGoodlist();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.allgoods);
		
	}

	@Override
	protected void initView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top));
		topBaseLayout.setLayoutParams(params);
		View view = View.inflate(context, R.layout.activity_allgoods_list, null);
		listView = (ListView) view.findViewById(R.id.allgoods_listview);
		footerView = View.inflate(context, R.layout.footer_view, null);
		addViewToContainer(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Reloads using the current pageIndex.
		getGoodlist();
	}
	
	private void getGoodlist(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				pagestr = new StringBuilder(String.valueOf(pageIndex)).toString();
				shopIDstr = getIntent().getStringExtra("shopid");
				LoggerUtils.i("xiao", "pagestr=="+pagestr+"==shopIDstr=="+shopIDstr);
				String data = ShopDataManage.getGoodsList(pagestr, shopIDstr);
				LoggerUtils.i("dyx", "shop_allgoods======"+data);
				tempList = ModelUtils.getModelList( "code", "result", GoodsModel.class, data);
				// pageCount is set before the message is sent, so the handler sees this response's
				// count.
				pageCount = tempList == null ? 0 : tempList.size();
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (pageCount == 30) {
			// With 30 rows loaded and the last one visible, visibleCount is 30, which equals the
			// adapter count and triggers the next page.
			if (visibleCount == adapter.getCount()) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageIndex++;
					getGoodlist();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer views are subtracted so a visible footer is not counted: 20 + 11 - 0 -
		// 1 = 30.
		visibleCount = firstVisibleItem + visibleItemCount - listView
				.getHeaderViewsCount() - listView.getFooterViewsCount();
	}

}
