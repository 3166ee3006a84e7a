/*
 * Lists the user's circle categories and opens CirclePublishActivity with the id of the tapped
 * one. getCircleClassList parses the server response on a worker thread straight into the shared
 * list field, then posts message 0. The handler shows a failure state for null, an empty state for
 * no rows, or builds the adapter. onLoad repeats the same request.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.ui.BaseDataActivity;

import java.util.List;

import dorvatra.xinchang.adapter.SelectCircleClassAdapter;
import dorvatra.xinchang.data.FriendsDataManage;
import dorvatra.xinchang.model.CircleClassModel;

public class SelectCircleTypeActivity extends BaseDataActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private List<CircleClassModel> list;
	private SelectCircleClassAdapter adapter;

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_circle_type,
				null);
		listView = getView(view, R.id.listview);
		addViewToContainer(view);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.circle_type);
		getCircleClassList();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCircleClassList();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	private void getCircleClassList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A null result here leads the handler to onFirstLoadDataFailed.
				list = ModelUtils.getModelList("code", "result",
						CircleClassModel.class,
						FriendsDataManage.getUserCircleList());
				handler.sendEmptyMessage(0);

			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (list == null) {
					onFirstLoadDataFailed();
				} else {
					if (list.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						// The adapter is rebuilt on every successful load, so a reload shows the
						// latest list.
						adapter = new SelectCircleClassAdapter(context, list);
						listView.setAdapter(adapter);
					}
				}
				break;

			}

		}

	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CirclePublishActivity.class);
		// The list has no header or footer, so position indexes list directly.
		intent.putExtra("id", list.get(position).getId());
		startActivity(intent);
	}

}
