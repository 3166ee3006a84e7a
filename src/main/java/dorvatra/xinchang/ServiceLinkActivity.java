/*
 * Opens the "url" extra in a full-size WebView with JavaScript enabled, titled by the "name"
 * extra. The plain WebViewClient keeps link navigation inside this view, and the page is marked
 * loaded as soon as loading starts.
 */
package dorvatra.xinchang;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

/**
 * 服务分类的外部链接
 */
public class ServiceLinkActivity extends MainBaseActivity {
	private WebView webView;

	@Override
	protected void initListeners() {
		webView.setWebViewClient(new WebViewClient());
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(getIntent().getStringExtra("name"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("url"));
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		webView = new WebView(context);
		containerBaseLayout.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
