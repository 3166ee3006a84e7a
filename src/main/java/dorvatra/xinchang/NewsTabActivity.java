/*
 * Hosts three tabs in a TabHost: the news list tagged "news", and two NewsArticleActivity tabs
 * tagged "0" and "1" with matching typeStr extras. Radio buttons switch tabs by their view tag.
 * The top-right button opens the contribution screen that matches the current tab tag.
 */
package dorvatra.xinchang;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 新闻资讯：新闻、段子、爆料三个Tab；右上角的投稿按当前Tab打开相应的投稿页面
 */
public class NewsTabActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_tab);
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("news").setIndicator("news")
				.setContent(new Intent(this, NewsListActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("0").setIndicator("0")
				.setContent(new Intent(this, NewsArticleActivity.class).putExtra("typeStr", "0")));
		tabHost.addTab(tabHost.newTabSpec("1").setIndicator("1")
				.setContent(new Intent(this, NewsArticleActivity.class).putExtra("typeStr", "1")));
		((RadioGroup) findViewById(R.id.rg_news_tab)).setOnCheckedChangeListener(this);
		findViewById(R.id.tv_base_top_back).setOnClickListener(this);
		findViewById(R.id.tv_base_top_more).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio button's tag must equal a tab tag ("news", "0" or "1") for setCurrentTabByTag
		// to find a tab.
		tabHost.setCurrentTabByTag((String) group.findViewById(checkedId).getTag());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_base_top_back) {
			finish();
		} else if ("news".equals(tabHost.getCurrentTabTag())) {
			startActivity(new Intent(this, NewsContributeActivity.class));
		} else if ("0".equals(tabHost.getCurrentTabTag())) {
			startActivity(new Intent(this, NewsArticleContributeActivity.class));
		} else {
			startActivity(new Intent(this, NewsVoiceContributeActivity.class));
		}
	}
}
