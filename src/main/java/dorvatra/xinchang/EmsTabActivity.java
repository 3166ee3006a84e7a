/*
 * Hosts three parcel screens as tabs of a TabHost: query, saved list and phone list. A bottom
 * RadioGroup switches between them. onCreate calls initView, initValues and initListeners in that
 * order, because the tab host and radio group must be found before tabs are added and listeners
 * attached.
 */
package dorvatra.xinchang;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TabHost;

public class EmsTabActivity extends TabActivity {
	private TabHost tabHost;
	private RadioGroup tabGroup;
	
	

	protected void initListeners() {
		tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to a tag given in initValues. An id not listed here leaves
				// the current tab shown.
				switch (checkedId) {
				case R.id.rb_main_bottom_query:
					tabHost.setCurrentTabByTag("query");
					break;
				case R.id.rb_main_bottom_mine:
					tabHost.setCurrentTabByTag("mine");
					break;
				case R.id.rb_main_bottom_emscall:
					tabHost.setCurrentTabByTag("emscall");
					break;
				}
			}
		});
	}
	
	protected void initValues() {
		Log.i("chen", "tabhost is=="+tabHost);
		// Each tab runs its own activity from an intent. The first tab added, query, is the one
		// shown at start.
		tabHost.addTab(tabHost.newTabSpec("query").setIndicator("query")
				.setContent(new Intent(this, EmsQueryActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("mine")
				.setContent(new Intent(this, EmsMyEmsActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("emscall").setIndicator("emscall")
				.setContent(new Intent(this, EmsCallListActivity.class)));// 电话
	}

	protected void initView() {
		setContentView(R.layout.activity_ems_main_tab);
		// getTabHost looks up the tab host in the content view, so setContentView must come first.
		tabHost = getTabHost();
		Log.i("chen", "tabhost is=="+tabHost);
		tabGroup = (RadioGroup) findViewById(R.id.rg_ems_main_ems);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initValues();
		initListeners();
	}
}
