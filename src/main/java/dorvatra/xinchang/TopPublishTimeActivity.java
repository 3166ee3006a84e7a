/*
 * Lists the top-placement durations for a type and returns the chosen one to the caller.
 * getTopTimeList fetches them on a background thread into list. The handler turns each model into
 * a formatted line shown by a plain ArrayAdapter. A row click puts time, topid and price into a
 * RESULT_OK intent and finishes. onLoad repeats the fetch as a retry.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.model.TopPubTimeModel;

/**
 * 选择置顶的时间，返回time、topid、price
 */
@SuppressLint("HandlerLeak")
public class TopPublishTimeActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {
	private ListView listView;
	/**
	 * Null after a failed fetch. Rows follow this order, so a row position indexes it directly.
	 */
	private List<TopPubTimeModel> list;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Null shows the failed state, an empty list shows the no-data state, and anything
			// else fills the list.
			if (list == null) {
				onFirstLoadDataFailed();
			} else if (list.size() == 0) {
				onFirstLoadNoData();
			} else {
				onFirstLoadSuccess();
				List<String> times = new ArrayList<String>();
				for (TopPubTimeModel model : list) {
					// Each row is the top_time_item string filled with the duration and the fee.
					times.add(getString(R.string.top_time_item, model.getToptime(), model.getTopfees()));
				}
				listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_user_entry, times));
			}
		}
	};

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.time_select);
		listView = new ListView(context);
		containerBaseLayout.addView(listView, containerParams);
	}

	@Override
	protected void initValues() {
		getTopTimeList();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getTopTimeList();
	}

	private void getTopTimeList() {
		// Read from the intent on every call, so a retry asks for the same type.
		final String typeStr = getIntent().getStringExtra("typeStr");
		new Thread(new Runnable() {
			@Override
			public void run() {
				list = ModelUtils.getModelList("code", "result", TopPubTimeModel.class, SystemDataManage.getTopTimeList(typeStr));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The caller gets three values from the same model, picked by row position.
		data.putExtra("time", list.get(position).getToptime());
		data.putExtra("topid", list.get(position).getTopid());
		data.putExtra("price", list.get(position).getTopfees());
		setResult(RESULT_OK, data);
		finish();
	}
}
