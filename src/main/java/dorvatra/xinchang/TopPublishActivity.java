/*
 * Collects a promotion time for an order, shows its price, and on pay submits an order update
 * before opening the payment check screen. Values arrive from the launching intent (typestr,
 * title, order_num, type) and from TopPublishTimeActivity's result (time, topid, price). The pay
 * button posts the update on a background thread, and the handler maps the response code to a
 * toast or to TopPublishPayCheckActivity, passing along every collected value. Back asks for
 * confirmation, then closes this screen and the one beneath it.
 */
package dorvatra.xinchang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ActivityUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.imp.OnOptionDialogClickListener;
import dorvatra.xinchang.utils.DialogUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

public class TopPublishActivity extends MainBaseActivity implements View.OnClickListener{
	private TextView orderTextView, typeTextView, timeTextView, priceTextView;
	private RelativeLayout timeLayout;
	/**
	 * time, topid and price stay empty until a time is picked in TopPublishTimeActivity; fees is
	 * price formatted to two decimals.
	 */
	private String time = "", price = "", fees = "", type = "", typestr = "",
			 topid = "";
	private String order_num = "";
	private String title = "";
	/** 修改订单状态 */
	protected static final int UPDATE_ORDER_STATE = 0;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case UPDATE_ORDER_STATE:
				int code = msg.arg1;
				switch (code) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:

					// The chosen time is checked only after the server reports success, so the
					// update is sent even with no time picked, and the user then sees the
					// empty-time toast.
					if ((!TextUtils.isEmpty(time))) {
						// 进入订单确认界面
						Intent checkintent = new Intent(
								TopPublishActivity.this,
								TopPublishPayCheckActivity.class);
						checkintent.putExtra("time", time);
						checkintent.putExtra("type", type);
						checkintent.putExtra("fees", fees);
						checkintent.putExtra("typestr", typestr);
						checkintent.putExtra("topid", topid);
						checkintent.putExtra("title", title);
						checkintent.putExtra("order_num", order_num);
						startActivity(checkintent);

					} else {
						TipUtils.showToast(context, R.string.pubtime_empty);
					}
					break;
				// Codes other than -1, 100, 101 and 103 show nothing beyond closing the progress
				// dialog.
				case 101: // 提交失败
					showToast(R.string.submit_fail);
					break;
				case 103: // 此订单已经支付成功！
					showToast(R.string.pay_aldeay);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {

		timeLayout.setOnClickListener(this);
		orderTextView.setOnClickListener(this);
		backBaseTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.toppub_condition);
		timeTextView.setText(R.string.time_select);
		typestr = getIntent().getStringExtra("typestr");
		title = getIntent().getStringExtra("title");
		order_num = getIntent().getStringExtra("order_num");
		type = getIntent().getStringExtra("type");
		Log.i("chenyuan", "typestr=====" + typestr);
		Log.i("chenyuan", "title=====" + title);
		Log.i("chenyuan", "order_num=====" + order_num);
		Log.i("chenyuan", "type=====" + type);
		
		typeTextView.setText(type);
		// Nothing is fetched from the network here, so the content is marked as loaded straight
		// away.
		onFirstLoadSuccess();
	}

	@Override
	protected void initView() {
		// 设置顶部布局的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_toppublish_main,
				null);
		orderTextView = (TextView) view.findViewById(R.id.tv_toppub_topay);
		typeTextView = (TextView) view.findViewById(R.id.tv_toppub_type);
		timeTextView = (TextView) view.findViewById(R.id.tv_toppub_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_toppub_price);
		timeLayout = (RelativeLayout) view.findViewById(R.id.toppub_time);
		containerBaseLayout.addView(view);
	}

	private void updateOrderInfo() {
		showProgressDialog(R.string.change_order_state);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String ID = UserInfoUtils.getUserParam(context, "user_id");
				// The update sends the user id, the order number and the chosen topid, which is
				// empty if no time has been picked yet.
				String result = UserCenterDataManage.updateOrderState(ID,
						order_num, topid);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = UPDATE_ORDER_STATE;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			DialogUtils.showOptionDialog(context,
					getString(R.string.top_publish_back_tip),
					getString(R.string.yes), getString(R.string.no),
					new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();
							ArrayList<Activity> aliveActivity = ActivityUtils
									.getInstance().getAliveActivity();
							// The entry at size() - 2 is the activity just beneath this one in the
							// alive list, and it is closed along with this screen.
							aliveActivity.get(aliveActivity.size() - 2).finish();
							finish();
						}
					}, new OnOptionDialogClickListener() {

						@Override
						public void onClick(Dialog dialog, View view) {
							dialog.dismiss();

						}
					}, true);
			break;
		case R.id.toppub_time:
			Intent intent = new Intent(this, TopPublishTimeActivity.class);
			intent.putExtra("typeStr", typestr);
			// Request code 1 is the one onActivityResult matches to read the picked time, topid
			// and price.
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_toppub_topay:
			updateOrderInfo();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				time = data.getStringExtra("time");
				timeTextView.setText(time);
				timeTextView.setTextColor(getResources().getColor(
						R.color.sale_main_price_yellow));
				topid = data.getStringExtra("topid");
				price = data.getStringExtra("price");
				// The price string is formatted to two decimals; for example, "5" becomes "5.00",
				// which is inserted into the HTML price text.
				double prices = Double.parseDouble(price);
				fees = String.format("%.2f", prices);
				String pri = String.format(context
						.getString(R.string.toppub_price), fees);
				priceTextView.setText(Html.fromHtml(pri));
			}

			break;

		}
	}
}
