/*
 * Shows the user's saved parcel queries. On every resume it builds an EmsManager, reads the stored
 * list on a worker thread, and posts message 0. The handler then switches the base screen into its
 * failed, empty or loaded state on the main thread. Tapping a row reopens the result screen with
 * that row's stored query, name and number.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huahan.utils.tools.ScreenUtils;

import java.util.List;

import dorvatra.xinchang.adapter.MyEmsAdapter;
import dorvatra.xinchang.manager.EmsManager;
import dorvatra.xinchang.model.EmsTopModel;

public class EmsMyEmsActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private MyEmsAdapter adapter;
	private List<EmsTopModel> list;
	private EmsManager manager;
	/**
	 * Handles messages on the thread that created the activity, so view and adapter changes happen
	 * here and not on the loading thread. The progress dialog is dismissed for every message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null list from the manager counts as a load failure. An empty list shows the
				// no-parcels text and image instead.
				if (list == null) {
					onFirstLoadDataFailed();
				} else {
					if (list.size() == 0) {
						onFirstLoadNoData(R.string.no_ems_yet,
								R.drawable.ems_not_yet);
					} else {
						onFirstLoadSuccess();
						// A fresh adapter is built on each load because onResume fetches the whole
						// list again.
						adapter = new MyEmsAdapter(context, list);
						listView.setAdapter(adapter);
					}
				}
				break;

			default:
				break;
			}
		};
	};

	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	protected void initValues() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Recreating the manager and reloading on every resume means entries saved on the result
		// screen appear when the user comes back to this screen.
		manager = new EmsManager(this);
		getInfo();
	}

	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.ems_myems);
		View view = View.inflate(context, R.layout.activity_car_list, null);
		listView = (ListView) view.findViewById(R.id.lv_car_listview);
		listView.setBackgroundColor(context.getResources().getColor(R.color.white));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);

	}

	private void getInfo() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The list field is written on this background thread and read by the handler only
				// after message 0 arrives.
				list = manager.getEmsList();
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, EmsQueryResultAcitivity.class);
		// These extras use the same keys as EmsQueryActivity, so the result screen reruns the
		// stored query URL.
		intent.putExtra("query", list.get(position).getQuery());
		intent.putExtra("name", list.get(position).getName());
		intent.putExtra("num", list.get(position).getNum());
		Log.i("anan", "query====" + list.get(position).getQuery());
		startActivity(intent);
	}
}
