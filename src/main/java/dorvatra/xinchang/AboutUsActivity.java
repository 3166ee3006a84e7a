/*
 * Shows either a built-in about page or the web page named by the "url" intent extra. Both appear
 * in one WebView that fills the base container.
 */
package dorvatra.xinchang;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.huahan.utils.ui.BaseActivity;

import dorvatra.xinchang.utils.AssetUtils;

/**
 * 关于我们；带url时显示该网页(如软件使用协议)
 */
public class AboutUsActivity extends BaseActivity {
	private WebView webView;

	@Override
	protected void initView() {
		webView = new WebView(context);
		addViewToContainer(webView);
		// The container is shown here directly, because no background load runs that would report
		// success.
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initValues() {
		String url = getIntent().getStringExtra("url");
		// An absent "url" extra and an empty one both select the about-us text.
		if (TextUtils.isEmpty(url)) {
			titleBaseTextView.setText(R.string.about_us);
			webView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, getString(R.string.about_us_content)),
					"text/html", "utf-8", "");
		} else {
			titleBaseTextView.setText(R.string.software_protocol);
			webView.loadUrl(url);
		}
	}

	@Override
	protected void initListeners() {
	}
}
