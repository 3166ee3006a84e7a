/*
 * Loads the second-hand goods categories on a worker thread and shows them in a grid; tapping a
 * cell opens OldGoodsListActivity for that category. The fetch runs from initValues and again from
 * onLoad, and each result is handed through mylist to handler on the main thread.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.OldGoodsGridAdapter;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.model.OldGoodsModel;

/**
 * 二手交易商品的类型
 * 
 */
public class OldGoodsTypeActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {

	private GridView gridView;
	private List<OldGoodsModel> mylist, list;
	private OldGoodsGridAdapter adapter;
	/**
	 * Maps the fetch outcome to MainBaseActivity's load states: a null mylist means failure and an
	 * empty one means no data. Otherwise list is rebuilt as a copy, so onItemClick reads rows that
	 * match the grid.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mylist == null) {
					onFirstLoadDataFailed();
				} else if (mylist.size() == 0) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					list = new ArrayList<OldGoodsModel>();
					list.addAll(mylist);
					adapter = new OldGoodsGridAdapter(context, list);
					gridView.setAdapter(adapter);
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		getOldGoodsClass();
	}

	@Override
	protected void initView() {
		// The top bar supplied by MainBaseActivity is emptied, and the grid layout goes into its
		// content container instead.
		topBaseLayout.removeAllViews();
		View view = View.inflate(context, R.layout.activity_old_item, null);
		gridView = (GridView) view.findViewById(R.id.gv_item_type);
		containerBaseLayout.addView(view);
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getOldGoodsClass();
	}

	/**
	 * 获取二手交易中商品的类别
	 */
	private void getOldGoodsClass() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = SecondHandDataManage.getOldGoodsClass();
				mylist = ModelUtils.getModelList("code", "Result",
						OldGoodsModel.class, json);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(this, OldGoodsListActivity.class);
		// Passes the tapped category's id as Class and its name as GoodsName.
		intent.putExtra("Class", list.get(position).getOldClassID());
		intent.putExtra("GoodsName", list.get(position).getClassName());
		startActivity(intent);
	}

}
