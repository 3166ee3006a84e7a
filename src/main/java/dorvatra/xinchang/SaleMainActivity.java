/*
 * Group-buy home page with a grid of top-level classes and a list of group-buy goods. onLoad
 * fetches the class reply once and parses it two ways: allClassList keeps every class, and
 * classList keeps only entries whose pid is "0". It then fetches the goods on the same worker
 * thread. handler shows both only if both parsed. onItemClick opens goods detail, the full list,
 * or a class list that carries that class's children taken from allClassList.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.SaleMainGridAdapter;
import dorvatra.xinchang.adapter.SaleMainListAdapter;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.NetookClassModel;
import dorvatra.xinchang.model.SaleClassModel;
import dorvatra.xinchang.model.SaleListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 团购首页：大类(第一个是秒杀，最后一个是全部)和团购商品
 */
@SuppressLint("HandlerLeak")
public class SaleMainActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private GridView classGridView;
	private ListView goodsListView;
	private List<NetookClassModel> classList;
	/**
	 * Holds every class, including the children that a grid tap passes to SaleListActivity.
	 */
	private List<SaleClassModel> allClassList;
	private List<SaleListModel> goodsList;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Either list failing to parse shows the failure view, so the page is never half
			// filled.
			if (classList == null || goodsList == null) {
				onFirstLoadDataFailed();
				return;
			}
			onFirstLoadSuccess();
			classGridView.setAdapter(new SaleMainGridAdapter(context, classList, 1));
			goodsListView.setAdapter(new SaleMainListAdapter(context, goodsList));
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_sale_main, null);
		classGridView = getView(view, R.id.gv_sale_main_class);
		goodsListView = getView(view, R.id.lv_sale_main);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.info_sale);
		moreBaseLayout.setVisibility(View.VISIBLE);
		moreBaseTextView.setText(R.string.search);
		onLoad();
	}

	@Override
	protected void initListeners() {
		classGridView.setOnItemClickListener(this);
		goodsListView.setOnItemClickListener(this);
		moreBaseTextView.setOnClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String classes = SaleDataManage.getGroupClassList("");
				// The same reply string is parsed as two model types, so the classes are fetched
				// only once.
				allClassList = ModelUtils.getModelList("code", "result", SaleClassModel.class, classes);
				classList = ModelUtils.getModelList("code", "result", NetookClassModel.class, classes);
				if (classList != null) {
					// Goes backwards so remove(i) does not shift entries not yet checked. For
					// example, pids ["0","5","0"] keep indexes 0 and 2.
					for (int i = classList.size() - 1; i >= 0; i--) {
						if (!"0".equals(classList.get(i).getPid())) {
							classList.remove(i);
						}
					}
				}
				goodsList = ModelUtils.getModelList("code", "Result", SaleListModel.class,
						SaleDataManage.getNetookShopGroupGoodsList("1", "0", "0", "", "0"));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The same listener serves both the goods list and the class grid, told apart by the
		// parent view.
		if (parent == goodsListView) {
			intent.setClass(context, SaleDetailActivity.class);
			intent.putExtra("id", goodsList.get(position).getID());
			intent.putExtra("isms", goodsList.get(position).getSecondBuy());
		} else if (position == classList.size() - 1) {
			intent.setClass(context, SaleListActivity.class);
			intent.putExtra("type", "2");
		} else {
			NetookClassModel model = classList.get(position);
			ArrayList<SaleClassModel> list = new ArrayList<SaleClassModel>();
			// Children are the classes whose pid equals the chosen class's id. The resulting
			// ArrayList goes into the Intent together with the decoded name and the class id.
			for (SaleClassModel sub : allClassList) {
				if (model.getId().equals(sub.getPid())) {
					list.add(sub);
				}
			}
			intent.setClass(context, SaleListActivity.class);
			intent.putExtra("type", "1");
			intent.putExtra("name", DecodeUtils.decode(model.getClassname()));
			intent.putExtra("classIDStr", model.getId());
			intent.putExtra("list", list);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, SaleSearchActivity.class);
		// The search page is always opened with id "0".
		intent.putExtra("id", "0");
		startActivity(intent);
	}
}
