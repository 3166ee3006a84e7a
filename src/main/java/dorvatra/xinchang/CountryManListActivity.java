/*
 * Pages through a list of people for the id in the launching intent and opens the detail screen
 * for a tapped row. getManList fetches the page given by pageIndex on a worker thread. It stores
 * the parsed page in list and its size in pageCount, then signals the handler. For page 1 the
 * handler builds a new myList and adapter; for later pages it appends to them. Scrolling to the
 * last row of a full 30-row page requests the next page, and onResume resets to page 1 and
 * reloads.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.CountryManListAdapter;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.model.CountryManListModel;

public class CountryManListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private List<CountryManListModel> list,myList;
	private CountryManListAdapter adapter;
	/**
	 * pageCount is the size of the most recently fetched page; visibleCount is the number of data
	 * rows up to the last visible one.
	 */
	private int pageIndex = 1, pageCount = 0, visibleCount = 0;
	private String pageStr = "1", keyWord = "", userIDStr = "",countryIDStr="";
	public ListView listView;

	@Override
	protected void initValues() {
		getManList();

	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_country_spacial,null);
		listView = (ListView) view.findViewById(R.id.lv_country_list);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list means the request or parsing failed: on page 1 the failed screen
				// shows, and on later pages a toast shows while the rows already loaded are kept.
				if (list == null) {
					if (pageIndex == 1) {
						onFirstLoadDataFailed();
					} else {
						TipUtils.showToast(context,R.string.net_error);
					}
				} else if (list.size() == 0) {
					if (pageIndex == 1) {
						onFirstLoadNoData();
					} else {
						TipUtils.showToast(context,R.string.no_more_data);
					}
				} else {
					onFirstLoadSuccess();
					// Page 1 always replaces myList and the adapter, so a reload from onResume
					// discards the rows shown before.
					if (pageIndex == 1) {
						myList = new ArrayList<CountryManListModel>();
						myList.addAll(list);
						adapter = new CountryManListAdapter(CountryManListActivity.this,myList);
						listView.setAdapter(adapter);
					}else{
						myList.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
			default:
				break;
			}
		}
	};
	@Override
	protected void onLoad() {
		super.onLoad();
		getManList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the list from the first page.
		pageIndex = 1;
		getManList();
	}
	/**
	 * 乡村名人列表
	 */
		private void getManList(){
			// The id is read again on every call; an empty or missing id is sent as "0".
			countryIDStr = getIntent().getStringExtra("id");
			Log.i("anan", "countryid==" + countryIDStr);
			if (TextUtils.isEmpty(countryIDStr)) {
				countryIDStr = "0";
			}

			new Thread(new Runnable() {
				@Override
				public void run() {
					// The page number is read on the worker thread, so it reflects pageIndex as it
					// is when the thread runs.
					pageStr = pageIndex+"";
				Log.i("anan", "countryid==" + countryIDStr+"pageStr=="+pageStr+"keyWord=="+keyWord+"userIDStr=="+userIDStr);
				list = ModelUtils.getModelList("code", "result", CountryManListModel.class, CountryDataManage.getCountryManList(pageStr, keyWord, countryIDStr, userIDStr));
				pageCount = list == null ? 0 : list.size();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this,CountryManDetialActivity.class);
		// The position is used directly as an index into myList.
		intent.putExtra("id", myList.get(position).getManID());
		startActivity(intent);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		// Example: first visible row 24 with 6 rows visible and no header or footer gives 30,
		// matching an adapter count of 30.
		visibleCount = firstVisibleItem + visibleItemCount- listView.getFooterViewsCount()- listView.getHeaderViewsCount();
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging continues only while the last page was full: a 30-row page scrolled to its end
		// and at rest requests pageIndex+1, and any shorter page stops further requests.
		if (pageCount == 30 && visibleCount == adapter.getCount()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			pageIndex++;
			showProgressDialog();
			getManList();
		}
	}
}
