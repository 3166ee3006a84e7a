/*
 * Shows a group-buy order summary built from intent extras and pays for it on request. initValues
 * formats the order number, goods name, unit price, quantity and total into one text. Tapping the
 * pay view calls SystemDataManage.payOrder for the "order_num" extra on a background thread and
 * posts the parsed response code to the handler in arg1. On 100 the handler opens
 * SaleBuySuccessActivity with the order's extras and the formatted total, then finishes; -1 shows
 * a network error and any other code a payment failure.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SystemDataManage;

/**
 * 团购订单的确认和支付：type为"1"是刚提交的订单，"0"是待付款订单
 */
@SuppressLint("HandlerLeak")
public class SaleOrderCheckActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * Total price as displayed. For type "0" it carries the yuan suffix added in initValues, and
	 * this same string is passed on to the success screen.
	 */
	private String price_all;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch, so every response code, failures included, closes the
			// dialog opened in onClick.
			dismissProgressDialog();
			switch (msg.arg1) {
			case 100:
				Intent intent = new Intent(context, SaleBuySuccessActivity.class);
				intent.putExtra("type", getIntent().getStringExtra("type"));
				intent.putExtra("goods_name", getIntent().getStringExtra("goods_name"));
				intent.putExtra("price_all", price_all);
				intent.putExtra("group_code", getIntent().getStringExtra("group_code"));
				startActivity(intent);
				finish();
				break;
			case -1:
				showToast(R.string.net_error);
				break;
			default:
				showToast(R.string.sale_pay_fail);
				break;
			}
		}
	};

	@Override
	protected void initView() {
		titleBaseTextView.setText(R.string.top_pay_check);
		addViewToContainer(View.inflate(context, R.layout.activity_sale_order_check, null));
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		// 待付款订单的总价没有单位
		price_all = getIntent().getStringExtra("price_all");
		// Putting the literal first makes a missing type extra count as not "0". Example:
		// price_all "58" with type "0" becomes "58" followed by the price_yuan text; with type "1"
		// it stays "58".
		if ("0".equals(getIntent().getStringExtra("type"))) {
			price_all += getString(R.string.price_yuan);
		}
		((TextView) findViewById(R.id.tv_sale_check_info)).setText(getString(R.string.sale_pay_info,
				getIntent().getStringExtra("order_num"), getIntent().getStringExtra("goods_name"),
				getIntent().getStringExtra("price_item"), getIntent().getStringExtra("num"), price_all));
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.tv_sale_check_way).setOnClickListener(this);
		findViewById(R.id.tv_sale_check_pay).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_sale_check_way) {
			startActivity(new Intent(context, SalePayWayActivity.class));
			return;
		}
		// Every click other than the way view falls through to here, so the pay view starts the
		// payment.
		showProgressDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.arg1 = JsonParse.getResponceCode(SystemDataManage.payOrder(getIntent().getStringExtra("order_num")));
				handler.sendMessage(msg);
			}
		}).start();
	}
}
