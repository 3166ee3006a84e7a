/*
 * One village's screen with three tabs, people, specialties and chat room, and each child activity
 * gets the village ID as "id". The top-right button opens specialty publishing for this village
 * when the user is logged in, otherwise the login screen.
 */
package dorvatra.xinchang;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.huahan.utils.tools.TipUtils;

import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 一个乡村：能人、特产、聊天室三个Tab，右上角发布特产
 */
public class CountryTipsActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private TabHost tabHost;
	private String countryIDStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_country_tips);
		tabHost = getTabHost();
		// The ID is read before the tabs are added, since addTab copies it into every child's
		// intent.
		countryIDStr = getIntent().getStringExtra("countryID");
		((TextView) findViewById(R.id.tv_base_top_title)).setText(DecodeUtils.decode(getIntent().getStringExtra("countryname")));
		// These tags must match the tag values on the radio buttons that onCheckedChanged uses.
		addTab("man", CountryManListActivity.class);
		addTab("special", CountrySpecialListActivity.class);
		addTab("chat", CountryChatActivity.class);
		((RadioGroup) findViewById(R.id.rg_country_tips)).setOnCheckedChangeListener(this);
		findViewById(R.id.tv_base_top_back).setOnClickListener(this);
		findViewById(R.id.tv_base_top_more).setOnClickListener(this);
	}

	private void addTab(String tag, Class<?> screen) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag)
				.setContent(new Intent(this, screen).putExtra("id", countryIDStr)));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tabHost.setCurrentTabByTag((String) group.findViewById(checkedId).getTag());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_base_top_back) {
			finish();
		} else if (!UserInfoUtils.isLogin(this)) {
			TipUtils.showToast(this, R.string.unlogin_yet);
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			startActivity(new Intent(this, UserPublishSpecailinfoActivity.class).putExtra("id", countryIDStr));
		}
	}
}
