/*
 * Lists the shops of one service category, 30 to a page, with the category id and the title taken
 * from the "id" and "name" extras. Each page is fetched on a background thread into tempList. The
 * handler appends it to list, which the single adapter wraps, or shows the base failed or empty
 * state on page 1 and a toast on later pages. Tapping a row saves the shop through ServiceManager
 * and opens the dialer with its decoded phone. Scrolling to the end of a full page loads the next
 * one.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.MyCallListAdapter;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.manager.ServiceManager;
import dorvatra.xinchang.model.ShopModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 服务分类的电话列表：点击拨打电话并记入最近拨打
 */
public class ServiceCallListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView listView;
	private List<ShopModel> list = new ArrayList<ShopModel>();
	/**
	 * The last page fetched. It is null while a fetch is running or after one failed, which also
	 * keeps onScrollStateChanged from starting another load.
	 */
	private List<ShopModel> tempList;
	private MyCallListAdapter adapter;
	private int pageIndex = 1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (tempList == null) {
				// A failure on a later page keeps the rows already shown and only shows a toast.
				if (pageIndex == 1) {
					onFirstLoadDataFailed();
				} else {
					TipUtils.showToast(context, R.string.net_error);
				}
			} else if (pageIndex == 1 && tempList.size() == 0) {
				onFirstLoadNoData();
			} else {
				onFirstLoadSuccess();
				// Appending keeps earlier pages; an empty later page adds nothing and changes no
				// state.
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(getIntent().getStringExtra("name"));
		adapter = new MyCallListAdapter(context, list);
		listView.setAdapter(adapter);
		getShopList();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void getShopList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ShopDataManage.getShoplist(pageIndex + "", "", "",
						getIntent().getStringExtra("id"), "", "", "");
				tempList = ModelUtils.getModelList("code", "Result", ShopModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShopModel model = list.get(position);
		// The first photo's thumb, or "" when the shop has no photos.
		String thumb = model.getPhotostr() != null && model.getPhotostr().size() > 0
				? model.getPhotostr().get(0).getThumb_img() : "";
		new ServiceManager(context).saveServiceInfo(model.getShopid(), model.getShopname(),
				model.getShopphone(), thumb);
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ DecodeUtils.decode(model.getShopphone()))));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 上一页满30条、停在最后一条时加载下一页
		if (scrollState == SCROLL_STATE_IDLE && tempList != null && tempList.size() == 30
				&& view.getLastVisiblePosition() == list.size() - 1) {
			// Nulling before the fetch blocks repeated triggers until the thread sets tempList
			// again. Example: page 1 returns 30 rows, and the last visible index 29 equals
			// list.size() - 1, so page 2 loads. A page with fewer than 30 rows ends paging.
			tempList = null;
			pageIndex++;
			getShopList();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
