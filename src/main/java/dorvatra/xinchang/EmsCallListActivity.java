/*
 * Loads the courier companies' phone list on a worker thread into a shared field and shows it.
 * Tapping a row opens the dialer with that company's decoded number. The handler tells apart a
 * failed load, where list is null, an empty list and success, and onLoad repeats the same fetch.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.imp.Indexable;
import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.EmsCallListAdapter;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.model.EmsCallListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 快递公司的电话，点击拨打
 */
public class EmsCallListActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private List<EmsCallListModel> list;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (list == null) {
				onFirstLoadDataFailed();
			} else if (list.size() == 0) {
				onFirstLoadNoData();
			} else {
				onFirstLoadSuccess();
				// The models are copied as Indexable for the adapter.
				listView.setAdapter(new EmsCallListAdapter(context, new ArrayList<Indexable>(list)));
			}
		}
	};

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.ems_call);
		getCallList();
	}

	@Override
	protected void initView() {
		// Reuses the car list layout only for its list view.
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		containerBaseLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	private void getCallList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Assigned on the worker thread and read by the handler after the message arrives.
				list = ModelUtils.getModelList("code", "result", EmsCallListModel.class,
						CommonDataManage.getEmsCallList());
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCallList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ACTION_DIAL only fills in the number in the dialer and the user places the call, so no
		// call permission is needed.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ DecodeUtils.decode(list.get(position).getTelephone()))));
	}
}
