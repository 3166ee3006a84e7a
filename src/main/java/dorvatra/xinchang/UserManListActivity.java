/*
 * Shows the current user's entries, either people or specialties, switched by special. onLoad
 * fetches page 1, filtered by user ID, on a background thread into manList or specialList. The
 * handler picks the same list by special to show the failed state, the empty state or an adapter.
 * A click opens the matching detail page with the item's ID.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huahan.utils.tools.ModelUtils;

import java.util.List;

import dorvatra.xinchang.adapter.UserManListAdapter;
import dorvatra.xinchang.adapter.UserSpecailListAdapter;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.model.CountryManListModel;
import dorvatra.xinchang.model.CountrySpecialListModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 我的能人(子类为我的特产)，点击进入详情
 */
@SuppressLint("HandlerLeak")
public class UserManListActivity extends MainBaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Must be set before initValues runs, because the title, the fetch, the adapter and the click
	 * target all read it.
	 */
	protected boolean special = false;
	private ListView listView;
	/**
	 * Only one of these two is filled, chosen by special. Null means the fetch failed.
	 */
	private List<CountryManListModel> manList;
	private List<CountrySpecialListModel> specialList;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Chooses the same list that onLoad filled, so the checks below apply to the right
			// mode.
			List<?> list = special ? specialList : manList;
			if (list == null) {
				onFirstLoadDataFailed();
			} else if (list.size() == 0) {
				onFirstLoadNoData();
			} else {
				onFirstLoadSuccess();
				listView.setAdapter(special ? new UserSpecailListAdapter(context, specialList)
						: new UserManListAdapter(context, manList));
			}
		}
	};

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_country_spacial, null);
		listView = (ListView) view.findViewById(R.id.lv_country_list);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(special ? R.string.user_entry_country_special : R.string.user_entry_country_man);
		// The first load goes through onLoad, so it shares one code path with retries.
		onLoad();
	}

	@Override
	protected void initListeners() {
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// User ID is read on the UI thread before the worker starts.
		final String userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (special) {
					// Always asks for page "1" with empty keyword and country, so only the first
					// page is ever shown.
					specialList = ModelUtils.getModelList("code", "result", CountrySpecialListModel.class,
							CountryDataManage.getCountrySpecialyList("1", "", "", userIDStr));
				} else {
					manList = ModelUtils.getModelList("code", "result", CountryManListModel.class,
							CountryDataManage.getCountryManList("1", "", "", userIDStr));
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, special ? CountrySpecialDetailActivity.class : CountryManDetialActivity.class);
		// Sends the specialty ID or the person ID under the same "id" key, matching the detail
		// class chosen above.
		intent.putExtra("id", special ? specialList.get(position).getSpecialyID() : manList.get(position).getManID());
		startActivity(intent);
	}
}
