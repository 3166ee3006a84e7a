/*
 * Searches group-buy goods by keyword within the category whose id arrives as the "id" extra.
 * Tapping the title bar's more text trims the keyword and fetches on a background thread, which
 * stores the parsed result in the shared list field. The handler then shows a network error for
 * null or no-data for an empty list, and sets a fresh adapter. Tapping a result opens
 * SaleDetailActivity with that item's ID.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;

import java.util.List;

import dorvatra.xinchang.adapter.SaleListAdapter;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.SaleListModel;

/**
 * 团购商品搜索(在分类id内按关键字)
 */
@SuppressLint("HandlerLeak")
public class SaleSearchActivity extends MainBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private EditText keyEditText;
	private ListView listView;
	private List<SaleListModel> list;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			if (list == null) {
				showToast(R.string.net_error);
			} else if (list.size() == 0) {
				showToast(R.string.no_data);
			}
			// A null list clears the adapter, so the results of an earlier search do not stay on
			// screen after a failed one.
			listView.setAdapter(list == null ? null : new SaleListAdapter(context, list));
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_sale_search, null);
		keyEditText = getView(view, R.id.et_sale_search);
		listView = getView(view, R.id.lv_sale_search);
		addViewToContainer(view);
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.search);
		moreBaseLayout.setVisibility(View.VISIBLE);
		moreBaseTextView.setText(R.string.search);
	}

	@Override
	protected void initListeners() {
		moreBaseTextView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No check stops an empty keyword; the request is sent with whatever was typed.
		final String keyWord = keyEditText.getText().toString().trim();
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = ModelUtils.getModelList("code", "Result", SaleListModel.class, SaleDataManage
						.getNetookShopGroupGoodsList("1", "0", getIntent().getStringExtra("id"), keyWord, "0"));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, SaleDetailActivity.class);
		// Positions map straight onto list because the adapter set in the handler wraps this same
		// list object.
		intent.putExtra("id", list.get(position).getID());
		intent.putExtra("isms", "0");
		startActivity(intent);
	}
}
