/*
 * Hosts two child activities in a TabHost: the circle feed under tag "circle" and nearby users
 * under "arround". A RadioGroup switches between them, and its buttons carry those same tags. The
 * top-right button's label and action follow the current tab: filtering on "arround", otherwise
 * publishing, which needs a logged-in user.
 */
package dorvatra.xinchang.im;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.huahan.utils.tools.TipUtils;

import dorvatra.xinchang.FindFilterActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.SelectCircleTypeActivity;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 主页面的圈子Tab：圈子和附近的人，右上角在圈子时发布动态，在附近的人时筛选
 */
public class FriendTabActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	private TabHost tabHost;
	private TextView moreTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_tab);
		tabHost = getTabHost();
		moreTextView = (TextView) findViewById(R.id.tv_base_top_more);
		tabHost.addTab(tabHost.newTabSpec("circle").setIndicator("circle")
				.setContent(new Intent(this, FriendCircleActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("arround").setIndicator("arround")
				.setContent(new Intent(this, FriendArroundActivity.class)));
		((RadioGroup) findViewById(R.id.rg_friend_tab)).setOnCheckedChangeListener(this);
		moreTextView.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked button's tag must equal a tab tag added in onCreate, because it goes
		// straight to setCurrentTabByTag.
		String tag = (String) group.findViewById(checkedId).getTag();
		tabHost.setCurrentTabByTag(tag);
		moreTextView.setText("circle".equals(tag) ? R.string.circle_publish : R.string.house_select);
	}

	@Override
	public void onClick(View v) {
		// Decided from the TabHost's current tag, not from the radio state.
		if ("arround".equals(tabHost.getCurrentTabTag())) {
			startActivity(new Intent(this, FindFilterActivity.class));
		} else if (UserInfoUtils.isLogin(this)) {
			startActivity(new Intent(this, SelectCircleTypeActivity.class));
		} else {
			// Not logged in: show a tip and open the login screen instead of the publish screen.
			TipUtils.showToast(this, R.string.unlogin_yet);
			startActivity(new Intent(this, LoginActivity.class));
		}
	}
}
