/*
 * Hosts two tabs, the user's own posts and profile, inside a scroll view. A radio group switches
 * them using the tab tags stored on its buttons. When a touch ends with the scroll view at its
 * bottom, it broadcasts a package-prefixed "_show_more" intent with more=true.
 */
package dorvatra.xinchang;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import dorvatra.xinchang.constant.Config;

/**
 * 自己的圈子：我的动态和个人资料两个Tab；滚动到底部时通知动态列表加载下一页
 */
public class CircleTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnTouchListener {
	protected TabHost tabHost;
	protected TextView titleTextView;
	private ScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_tab);
		tabHost = getTabHost();
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		scrollView = (ScrollView) findViewById(R.id.sv_circle_tab);
		findViewById(R.id.tv_base_top_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((RadioGroup) findViewById(R.id.rg_circle_tab)).setOnCheckedChangeListener(this);
		scrollView.setOnTouchListener(this);
		initTabs();
	}

	/**
	 * The tags "circle" and "info" must match the tag values set on the radio buttons, because
	 * onCheckedChanged switches by tag.
	 */
	protected void initTabs() {
		titleTextView.setText(R.string.circle_mine);
		tabHost.addTab(tabHost.newTabSpec("circle").setIndicator("circle")
				.setContent(new Intent(this, CircleFriendAcitivity.class)));
		tabHost.addTab(tabHost.newTabSpec("info").setIndicator("info")
				.setContent(new Intent(this, CirclePersonalInfoActivity.class)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tabHost.setCurrentTabByTag((String) group.findViewById(checkedId).getTag());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 手指抬起时已滚动到底部，通知动态列表加载下一页
		if (event.getAction() == MotionEvent.ACTION_UP
				&& scrollView.getScrollY() + scrollView.getHeight() >= scrollView.getChildAt(0).getHeight()) {
			Intent intent = new Intent(Config.getPACKAGE_NAME() + "_show_more");
			intent.putExtra("more", true);
			sendBroadcast(intent);
		}
		// Returning false lets the scroll view still handle the touch and scroll normally.
		return false;
	}
}
