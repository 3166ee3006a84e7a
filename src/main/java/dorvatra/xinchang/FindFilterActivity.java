/*
 * Lets the user narrow a people search by sex, time span and a goal chosen from a list, then
 * broadcasts the choice. The goal list is fetched on a worker thread from UserCenterDataManage,
 * decoded, parsed, and handed to the handler through message 0. The refresh icon repeats this
 * fetch behind a progress dialog. Radio changes and row taps only record sex, time and goalID. The
 * done button sends them, with act, in a broadcast whose action is the package name plus
 * "_filter", and then closes the screen.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.List;

import dorvatra.xinchang.adapter.FriendsGoalListAdapter;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.UserGoalModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 找人条件筛选页面
 */
public class FindFilterActivity extends MainBaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ListView listView;
	private ImageView refreshImageView;
	private RadioGroup sexRadioGroup;
	private RadioGroup timeRadioGroup;
	/**
	 * Only time starts as "". goalID and sex stay null until the user picks, and are put into the
	 * broadcast as they are.
	 */
	private String goalID, sex, time = "";
	/**
	 * Never reassigned in this class, so the act extra is always true.
	 */
	private boolean act = true;
	private List<UserGoalModel> goalModels;
	private FriendsGoalListAdapter adapter;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed for every message, which covers both the refresh path that showed the
			// dialog and the first load.
			TipUtils.dismissProgressDialog();
			switch (msg.what) {
			case 0:
				if (goalModels == null) {
					onFirstLoadDataFailed();
				} else {
					if (goalModels.size() == 0) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						adapter = new FriendsGoalListAdapter(context, goalModels);
						listView.setAdapter(adapter);
						// Only the success branch breaks here. The failed and empty branches fall
						// through to default, which also just breaks.
						break;
					}
				}
			default:
				break;
			}
		}

		;
	};

	@Override
	protected void initListeners() {
		// 刷新
		refreshImageView.setOnClickListener(this);
		// 选择性别
		sexRadioGroup.setOnCheckedChangeListener(this);
		// 选择寻找时间
		timeRadioGroup.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		// 点击完成
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Config.getPACKAGE_NAME() + "_filter");
				intent.putExtra("act", act);
				intent.putExtra("sex", sex);
				intent.putExtra("time", time);
				intent.putExtra("goalID", goalID);
				sendBroadcast(intent);
				Log.i("anan", "filter is running====="
						+ act);
				FindFilterActivity.this.finish();
			}
		});

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.house_select);
		moreBaseTextView.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.news_ch_select));
		getGoalList();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_find_filter, null);
		refreshImageView = (ImageView) view.findViewById(R.id.iv_refresh);
		sexRadioGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
		timeRadioGroup = (RadioGroup) view.findViewById(R.id.rg_time);
		listView = (ListView) view.findViewById(R.id.lv_pourpose);
		containerBaseLayout.addView(view);
	}

	// 获取其他用户浏览目的列表
	private void getGoalList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// ModelUtils reads the "code" and "result" keys of the decoded reply. A null list
				// is shown by the handler as a load failure.
				goalModels = ModelUtils.getModelList("code", "result",
						UserGoalModel.class, DecodeUtils
								.decode(UserCenterDataManage.getUserGoal()));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		goalID = goalModels.get(position).getId();
		TextView goalTextView;
		View child;
		// All visible rows are reset to the plain colour first, so only the tapped row stays
		// highlighted.
		for (int i = 0; i < listView.getChildCount(); i++) {
			child = listView.getChildAt(i);
			goalTextView = (TextView) child.findViewById(R.id.tv_man_name);
			goalTextView.setTextColor(getResources().getColor(
					R.color.find_filter));
			Log.i("anan", "child===" + child + "goal==" + goalTextView);
		}
		// ListView children hold only the visible rows, so the adapter position is shifted by the
		// first visible position. For example, tapping position 7 while row 5 is at the top
		// highlights child 2.
		child = listView.getChildAt(position
				- listView.getFirstVisiblePosition());
		goalTextView = (TextView) child.findViewById(R.id.tv_man_name);
		goalTextView.setTextColor(getResources().getColor(R.color.index_bg));
		Log.i("anan", "text===" + goalTextView.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_refresh:
			// 更新其他人目的
			TipUtils.showProgressDialog(context);
			getGoalList();
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkID) {
		switch (group.getId()) {
		case R.id.rg_sex:// 性别筛选
			switch (checkID) {
			case R.id.rb_nolimit:
				// Each option maps to a code sent as the sex extra: no limit "0", boy "1", girl
				// "2".
				sex = "0";
				break;
			case R.id.rb_boy:
				sex = "1";
				break;
			case R.id.rb_girl:
				sex = "2";
				break;
			}
			break;
		case R.id.rg_time:// 时长选择
			switch (checkID) {
			case R.id.rb_no_time_limit:
				// No time limit sends an empty string, unlike sex, where no limit is "0". Half
				// hour is "0" and one day is "1".
				time = "";
				break;
			case R.id.rb_harf_hour:
				time = "0";
				break;
			case R.id.rb_oneday:
				time = "1";
				break;
			}
			break;
		}
	}
}
