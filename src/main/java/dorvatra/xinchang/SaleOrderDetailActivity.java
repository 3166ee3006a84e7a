/*
 * Shows a group-buy package description in a WebView. The "group_package" extra goes through
 * DecodeUtils.decode and then AssetUtils.getNewWebContent, and the result is loaded as UTF-8 HTML
 * with an empty base URL.
 */
package dorvatra.xinchang;

import android.webkit.WebView;

import dorvatra.xinchang.utils.AssetUtils;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 团购套餐详情
 */
public class SaleOrderDetailActivity extends MainBaseActivity {
	private WebView webView;

	@Override
	protected void initView() {
		webView = new WebView(context);
		addViewToContainer(webView);
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.detail_info);
		webView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context,
				DecodeUtils.decode(getIntent().getStringExtra("group_package"))), "text/html", "utf-8", "");
	}

	@Override
	protected void initListeners() {
	}
}
