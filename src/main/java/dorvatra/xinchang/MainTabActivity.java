package dorvatra.xinchang;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import dorvatra.xinchang.im.FriendTabActivity;

/**
 * 主页面：底部的RadioGroup切换各个Tab
 */
public class MainTabActivity extends TabActivity {
	private TabHost tabHost;
	private RadioGroup tabGroup;

	protected void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				tabHost.setCurrentTabByTag((String) group.findViewById(checkedId).getTag());
			}
		});
	}

	protected void initValues() {
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("mine")
				.setContent(new Intent(this, CirclePersonalInfoActivity.class)));// 个人中心
		tabHost.addTab(tabHost.newTabSpec("circle").setIndicator("circle")
				.setContent(new Intent(this, FriendTabActivity.class)));// 圈子
		tabHost.addTab(tabHost.newTabSpec("service").setIndicator("service")
				.setContent(new Intent(this, ServiceMainActivity.class)));// 便民服务
		tabGroup.check(R.id.rb_main_bottom_mine);
	}

	protected void initView() {
		setContentView(R.layout.activity_main_tab);
		tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.rg_main_bottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}
}
