/*
 * Shows a shop's introduction in a WebView. The "biref" extra is decoded, passed through
 * AssetUtils.getNewWebContent, and loaded as UTF-8 HTML.
 */
package dorvatra.xinchang;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.huahan.utils.tools.ScreenUtils;

import dorvatra.xinchang.utils.AssetUtils;
import dorvatra.xinchang.utils.DecodeUtils;

public class ShopIntroduceActivity extends MainBaseActivity {

	private WebView webView;
	
	@Override
	protected void initListeners() {
		
	}

	@Override
	protected void initValues() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.shop_introduce);  
		// Empty strings are given for both the base URL and the history URL.
		webView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, DecodeUtils.decode(getIntent().getStringExtra("biref"))), "text/html", "utf-8", "");
		// The default font size is set after loading has started.
		webView.getSettings().setDefaultFontSize(14);
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_shop_introduce, null);
		webView = (WebView) view.findViewById(R.id.wv_shop_introduce_brief);
		containerBaseLayout.addView(view);
		// The content comes from the intent, so the first load is reported as successful at once.
		onFirstLoadSuccess();
	}
	
	

}
