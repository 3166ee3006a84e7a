/*
 * Confirms and pays a top-placement order. initValues fills a summary from intent extras. Tapping
 * pay shows a progress dialog and calls payOrder on a background thread. The parsed response code
 * comes back in arg1 to the handler. On success it closes both this page and the one below it in
 * the alive-activity list.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huahan.utils.tools.ActivityUtils;

import java.util.ArrayList;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SystemDataManage;

/**
 * 置顶订单的确认和支付：支付成功后信息才会置顶
 */
@SuppressLint("HandlerLeak")
public class TopPublishPayCheckActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * Taken from the "order_num" extra and sent unchanged to payOrder.
	 */
	private String order_num = "";

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed first, so every outcome below clears the progress dialog.
			dismissProgressDialog();
			// arg1 holds the parsed code: 100 is success, -1 is a network failure, and any other
			// value is a payment failure.
			switch (msg.arg1) {
			case 100:
				showToast(R.string.top_pay_su);
				// 关闭置顶页面和本页面，回到信息详情
				ArrayList<Activity> aliveActivity = ActivityUtils.getInstance().getAliveActivity();
				// Index size - 2 is the activity opened just before this one, since this page is
				// last in the alive list.
				aliveActivity.get(aliveActivity.size() - 2).finish();
				finish();
				break;
			case -1:
				showToast(R.string.net_error);
				break;
			default:
				showToast(R.string.top_pay_fail);
				break;
			}
		}
	};

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.top_pay_check);
		View view = View.inflate(context, R.layout.activity_top_pay_check, null);
		containerBaseLayout.addView(view);
		// Nothing is fetched on entry, so the loaded state shows at once.
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		// Same order number that onClick later sends to payOrder.
		order_num = getIntent().getStringExtra("order_num");
		((TextView) findViewById(R.id.tv_pay_check_info)).setText(getString(R.string.top_pay_info, order_num,
				getIntent().getStringExtra("title"), getIntent().getStringExtra("type"),
				getIntent().getStringExtra("time"), getIntent().getStringExtra("fees")));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.tv_pay_check_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every tap starts a new request. There is no guard against tapping again while one is
		// pending.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.arg1 = JsonParse.getResponceCode(SystemDataManage.payOrder(order_num));
				handler.sendMessage(msg);
			}
		}).start();
	}
}
