/*
 * Hosts five pages in a TabHost and switches between them from a bottom RadioGroup. onCreate calls
 * initView, initValues and initListeners in that order, so the views exist before tabs are added,
 * and the home button is checked before the change listener is attached. A broadcast receiver
 * either returns to the home tab or refreshes the unread mark on the "mine" button, which is also
 * refreshed on every resume. Startup also requests a location and stores its latitude and
 * longitude in ConstantParam.
 */
package dorvatra.xinchang;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import dorvatra.xinchang.im.FriendTabActivity;
import com.baidu.location.BDLocation;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.utils.BDLocationUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 主页面：底部的RadioGroup切换各个Tab
 */
public class MainTabActivity extends TabActivity {
	private TabHost tabHost;
	private RadioGroup tabGroup;
	private RadioButton mineButton;
	/**
	 * The receiver handles two actions: the start-main-tab action, and the package-name-based
	 * system message action registered in initListeners.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConstantParam.INTENT_START_MAIN_TAB.equals(intent.getAction())) {
				tabGroup.check(R.id.rb_main_bottom_home);
			} else {
				showNoReadMark();
			}
		}
	};

	protected void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio button's view tag must equal one of the tab spec tags added in
				// initValues.
				tabHost.setCurrentTabByTag((String) group.findViewById(checkedId).getTag());
			}
		});
		IntentFilter filter = new IntentFilter(ConstantParam.INTENT_START_MAIN_TAB);
		filter.addAction(Config.getPACKAGE_NAME() + "_system_msg_change");
		// The receiver is registered here and unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	protected void initValues() {
		// The first tab added, "home", becomes the current tab.
		tabHost.addTab(tabHost.newTabSpec("home").setIndicator("home")
				.setContent(new Intent(this, MainActivity.class)));// 首页
		tabHost.addTab(tabHost.newTabSpec("near").setIndicator("near")
				.setContent(new Intent(this, AllTypeActivity.class)));// 附近
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("mine")
				.setContent(new Intent(this, CirclePersonalInfoActivity.class)));// 个人中心
		tabHost.addTab(tabHost.newTabSpec("circle").setIndicator("circle")
				.setContent(new Intent(this, FriendTabActivity.class)));// 圈子
		tabHost.addTab(tabHost.newTabSpec("service").setIndicator("service")
				.setContent(new Intent(this, ServiceMainActivity.class)));// 便民服务
		// The listener is not attached yet, so this only sets the button state. The home tab is
		// already current.
		tabGroup.check(R.id.rb_main_bottom_home);
		BDLocationUtils.getInstance().getLocation(this, new BDLocationUtils.onGetLocationListener() {

			@Override
			public void getLocation(BDLocation location) {
				// These static fields are overwritten on every location callback.
				ConstantParam.POSITION_LA = location.getLatitude();
				ConstantParam.POSITION_LO = location.getLongitude();
			}
		});
	}

	protected void initView() {
		setContentView(R.layout.activity_main_tab);
		tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_bottom);
		mineButton = (RadioButton) findViewById(R.id.rb_main_bottom_mine);
	}

	/**
	 * 有未读的系统消息时"我的"上显示红点
	 */
	private void showNoReadMark() {
		// Counts unread system messages for the stored user id.
		int count = MessageManager.getInstance(this).getNoReadSystemMessageCount(
				UserInfoUtils.getUserParam(this, "user_id"));
		// The dot goes in the right drawable slot. A count of 0 removes it.
		mineButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, count > 0 ? R.drawable.msg_point : 0, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		showNoReadMark();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy, to match the registration in
		// initListeners.
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
