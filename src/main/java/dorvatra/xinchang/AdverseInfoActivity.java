/*
 * Loads one advertisement or notice by the "id" intent extra and renders its decoded title, time
 * and content as HTML in a WebView. onLoad fetches on a worker thread and stores the parsed model
 * in a shared field. The handler then reads that field on the main thread and picks the failed,
 * no-data or success state.
 */
package dorvatra.xinchang;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.huahan.utils.tools.ModelUtils;

import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.model.AdverseModel;
import dorvatra.xinchang.utils.AssetUtils;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 广告(公告)详情
 */
public class AdverseInfoActivity extends MainBaseActivity {
	private WebView webView;
	private AdverseModel model;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null model means the request or the parsing gave nothing. A model whose ID is null
			// counts as an empty result.
			if (model == null) {
				onFirstLoadDataFailed();
				return;
			}
			if (model.getID() == null) {
				onFirstLoadNoData();
				return;
			}
			onFirstLoadSuccess();
			webView.loadDataWithBaseURL("", AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getTitle()),
					DecodeUtils.decode(model.getAddTime()), DecodeUtils.decode(model.getContent())), "text/html", "utf-8", "");
		}
	};

	@Override
	protected void initView() {
		webView = new WebView(context);
		addViewToContainer(webView);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.adverse_info);
		// Called once on start; the fetch and the handler do the rest.
		onLoad();
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SystemDataManage.getSystemAdvertiseModel(getIntent().getStringExtra("id"));
				model = ModelUtils.getModel("code", "result", AdverseModel.class, result);
				// The message carries no data. The handler reads model, which this thread assigned
				// just before sending.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
}
