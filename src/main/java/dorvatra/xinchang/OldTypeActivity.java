/*
 * Hosts the second-hand goods and second-hand car categories as two tabs, switched by a RadioGroup
 * rather than the TabHost's own indicators. The checked tab sets isCarTab and the search hint, and
 * the search button uses that flag to open the goods or car search screen. The publish button
 * shows a menu built from publish_list whose entries open the car or goods publish screens once
 * the user is logged in.
 */
package dorvatra.xinchang;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;

/**
 * 二手的分类
 * 
 */
public class OldTypeActivity extends TabActivity {

	private RadioGroup tabGroup;
	private TabHost tabHost;
	private TextView backTextView, publishTextView, searchTextView;
	private LinearLayout toplinearLayout;
	
	/**
	 * Starts false to match the goods tab, which is added first and so is the one shown when the
	 * screen opens.
	 */
	private boolean isCarTab = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first because initValues and initListeners use tabHost and the views
		// it looks up.
		initView();
		initValues();
		initListeners();

	}

	private void initListeners() {
		tabGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_oldgoods:
							tabHost.setCurrentTabByTag("goods");
							searchTextView.setText(R.string.search_all_goods);
							isCarTab = false;
							break;
						case R.id.rb_oldcar:
							tabHost.setCurrentTabByTag("car");
							searchTextView.setText(R.string.search_all_type);
							isCarTab = true;
							break;
						}
					}
				});

		searchTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Exactly one of the two branches runs, and the slide animation below applies to
				// whichever screen was opened.
				if (isCarTab == true) {
					Intent intent = new Intent(OldTypeActivity.this,
							OldCarSearchActivity.class);
					startActivity(intent);
				}
				if (isCarTab == false) {
					Intent intent = new Intent(OldTypeActivity.this,
							OldGoodsSearchActivity.class);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.translate_in,
						R.anim.translate_out);
			}
		});

		backTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		publishTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> publishList = new ArrayList<String>();
				String[] str  = getResources().getStringArray(R.array.publish_list);
				publishList = Arrays.asList(str);
				// Menu positions follow the order of publish_list: 0 opens car publishing, 1 opens
				// goods publishing, and any other position does nothing.
				WindowUtils.showPublishWindow(toplinearLayout, publishList, new OnPublishItemClickListener() {
					
					@Override
					public void onPublishItemClick(int position) {
						// Login is checked when an entry is tapped, not when the menu opens;
						// without it the user gets a toast and the login screen instead.
						if (UserInfoUtils.isLogin(getBaseContext())) {
							switch (position) {
							case 0:
								Intent intent = new Intent(OldTypeActivity.this, OldCarPublishActivity.class);
								startActivity(intent);
								break;
							case 1:
								Intent goodsIntent = new Intent(OldTypeActivity.this, OldGoodsPublishActivity.class);
								startActivity(goodsIntent);
								break;
							}
						} else {
							TipUtils.showToast(getBaseContext(), R.string.unlogin_yet);
							Intent intent = new Intent(getBaseContext(), LoginActivity.class);
							startActivity(intent);
						}
					}
				});
			}
		});
	}

	private void initValues() {
		// The tags goods and car are the ones the RadioGroup listener selects by, so renaming a
		// tag means changing both places.
		tabHost.addTab(tabHost.newTabSpec("goods").setIndicator("goods")
				.setContent(new Intent(this, OldGoodsTypeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("car").setIndicator("car")
				.setContent(new Intent(this, OldCarTypeActivity.class)));
	}

	private void initView() {
		setContentView(R.layout.activity_tab_oldtype);
		tabHost = this.getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.rg_tab_old_type);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		publishTextView = (TextView) findViewById(R.id.tv_old_type_publish);
		searchTextView = (TextView) findViewById(R.id.tv_top_search);
		toplinearLayout = (LinearLayout) findViewById(R.id.ll_tab_type);
	}

}
