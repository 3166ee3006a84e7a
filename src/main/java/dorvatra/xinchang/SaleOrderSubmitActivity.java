/*
 * Lets a signed-in user pick a quantity for one sale item, prices the order, uses the user's
 * points to pay part or all of the total, and submits the order to the server. initValues reads
 * the unit price, the per-item point cost and the isms flag from the launching intent, and the
 * point balance from stored user info, then computes the first total. The quantity TextWatcher
 * repeats that pricing every time the count changes. Both paths set price_all, payinteger and
 * is_pay. The submit thread sends these values, and the handler uses is_pay to choose the next
 * screen. The minus and plus buttons only change the quantity text, so all repricing happens in
 * the watcher.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.ui.BaseDataActivity;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 特殊销售订单提交页
 */
public class SaleOrderSubmitActivity extends BaseDataActivity implements
		View.OnClickListener {
	private Button checkButton;// 下一步按钮
	private Button cutButton;
	private Button addButton;

	private EditText numEditText;

	private TextView itemTextView;
	private TextView allTextView;

	private TextView shopnameTextView;// 商品名称

	/**
	 * Re-read on every onResume and set to "0" when no id is stored, so a login made in
	 * LoginActivity is picked up on return.
	 */
	private String userIDstr = "";// 用户ID

	/**
	 * Points needed for one item, from the "integer" extra. initValues resets it to "0" when the
	 * balance cannot cover even one item, which also turns off point use in the watcher.
	 */
	private String goodsInteger = "0";

	private String userInteger = "0";
	/**
	 * Points sent with the order: the cost of the whole items covered, or total × 100 when points
	 * cover the entire total.
	 */
	private String payinteger = "0";

	/**
	 * Rounded order total, set to 0 when points cover it fully. It is sent as the total price, and
	 * getUserOfferNum subtracts from it.
	 */
	private float price_all;
	private String price_item;

	/**
	 * Filled from the server response on the worker thread and passed on by the handler.
	 */
	private String group_code = "";

	protected static final int GET_USER_INTEGER = 1;// 获取用户积分

	/**
	 * When "1", points are never applied, the total is the unit price, and the plus button stops
	 * at 1.
	 */
	private String isms = "";
	private TextView payTipTextView;// 支付提示

	private boolean is_pay = false;// 积分是否可以抵销全部费用

	@Override
	protected void onResume() {
		super.onResume();
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
	}

	@Override
	protected void initListeners() {
		checkButton.setOnClickListener(this);
		cutButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		// Runs on every edit, including the setText calls from the minus and plus buttons.
		numEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An empty or zero count only shows zero; price_all, payinteger and is_pay keep
				// the values from the previous count.
				if (numEditText.getText().toString().equals("0")
						|| TextUtils.isEmpty(numEditText.getText().toString())) {
					allTextView.setText("0.00" + getString(R.string.price_yuan));
				} else {
					if (isms.equals("1")) {
						allTextView.setText(getPriceAll(Float.valueOf(price_item))+getString(R.string.price_yuan));
					} else {
						price_all = getPriceAll(Float.parseFloat(price_item)
								* Float.parseFloat(numEditText.getText()
										.toString()));

						// 用户积分转成金额,判断用户最大抵消
						float goods_num = 0.00f;// 用户可以兑换的商品数量
						// Points apply only when both the balance and the per-item cost are
						// non-zero; otherwise goods_num stays 0 and no points are charged.
						if (!TextUtils.isEmpty(userInteger)
								&& !userInteger.equals("0")) {
							if (!TextUtils.isEmpty(goodsInteger)
									&& !goodsInteger.equals("0")) {//商品可以使用的积分
								payTipTextView.setVisibility(View.VISIBLE);
								goods_num = (Float.valueOf(userInteger))
										/ (Float.valueOf(goodsInteger));// 算出商品数量
							} else {
								payTipTextView.setVisibility(View.GONE);
							}
						} else {// 没有积分
							payTipTextView.setVisibility(View.GONE);
						}

						// Truncates to whole items, so a balance of 250 at 100 per item gives 2.
						String good_num = String.valueOf((int) goods_num);// 只能兑换整件，舍去小数

						int goods_num_interger = Integer.valueOf(good_num);
						// 当前数量
						float current_num = Float.valueOf(numEditText.getText()
								.toString());
						// If the balance covers the current count, points are charged for every
						// item; otherwise the else branch charges only for the whole items the
						// balance affords.
						if (goods_num >= current_num) {// 积分足够兑换当前数量
							float goods_integer_all = Float
									.valueOf(goodsInteger) * current_num;
							String payTip=String.format(getString(R.string.sale_pay_integer_tip), getIntData(goods_integer_all));
							payTipTextView.setText(Html.fromHtml(payTip));

							// 100 points convert to one unit of price. If that value reaches the
							// total, only total × 100 points are taken and the order is fully
							// paid.
							float price_integer_all = goods_integer_all / 100;
							if (price_all > price_integer_all) {
								is_pay = false;

								payinteger = getIntData(goods_integer_all);
								// getUserOfferNum subtracts from price_all, so price_all must
								// already hold this count's total.
								allTextView.setText(getUserOfferNum(Integer.valueOf(getIntData(price_integer_all * 100)))+ getString(R.string.price_yuan));
							} else {
								is_pay = true;

								payinteger = getIntData(price_all * 100);// 积分兑换后的积分

								allTextView.setText("0.00" + getString(R.string.price_yuan));
								price_all = 0;
							}
						} else {
							// Example: price 12.5, count 3, balance 250, cost 100. goods_num is
							// 2.5, so 2 whole items, and 2 < 3 leads here: 200 points worth 2.00.
							// Since 37.5 > 2, payinteger becomes "200" and the display shows 37.5
							// − 2 = 35.5.
							float goods_integer_all = Float
									.valueOf(goodsInteger)
									* Float.valueOf(String
											.valueOf(goods_num_interger));
							String payTip=String.format(getString(R.string.sale_pay_integer_tip), getIntData(goods_integer_all));
							payTipTextView.setText(Html.fromHtml(payTip));
							float price_integer_all = goods_integer_all / 100;
							if (price_all > price_integer_all) {
								is_pay = false;

								payinteger = getIntData(goods_integer_all);
								allTextView.setText(getUserOfferNum(Integer.valueOf(getIntData(price_integer_all * 100)))+ getString(R.string.price_yuan));

							} else {
								is_pay = true;

								payinteger = getIntData(price_all * 100);// 积分兑换后的积分

								allTextView.setText("0.00" + getString(R.string.price_yuan));
								price_all = 0;
							}
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.order_submit);

		isms = getIntent().getStringExtra("isms");

		price_item = getIntent().getStringExtra("price_item");

		goodsInteger = getIntent().getStringExtra("integer");
		if (TextUtils.isEmpty(goodsInteger)) {
			goodsInteger = "0";
		}

		userInteger = UserInfoUtils.getUserParam(context, "user_integral");
		if (TextUtils.isEmpty(userInteger)) {
			userInteger = "0";
		}

		Log.i("xiao", "initValues==userInteger===" + userInteger
				+ "==goodsInteger==" + goodsInteger);

		DecimalFormat df = new DecimalFormat("###0.00");

		double item = Double.parseDouble(String.valueOf(price_item));

		// Formats the price to two decimals and converts it back to Float, so trailing zeros drop
		// out: "12.50" shows as 12.5.
		itemTextView.setText(Float.valueOf(df.format(item)) + getString(R.string.price_yuan));

		// This is an exact string check, so only the text "0" skips the pricing.
		if (price_item.equals("0")) {
			allTextView.setText("0.00" + getString(R.string.price_yuan));
		} else {
			price_all = getPriceAll(Float.parseFloat(price_item)
					* Float.parseFloat(numEditText.getText().toString()));

			if (isms.equals("1")) {
				payTipTextView.setVisibility(View.GONE);
				allTextView.setText(getPriceAll(Float.valueOf(price_item))+getString(R.string.price_yuan));
			} else {
				// Point use is offered only when the balance covers at least one item. The first
				// pricing charges points for one item's cost, not for the whole count.
				if (!TextUtils.isEmpty(userInteger) && !userInteger.equals("0")) {
					// 判断用户积分最大可以抵消多少金额
					int userIntegerInt = Integer.valueOf(userInteger);
					int goodsIntegerInt = Integer.valueOf(goodsInteger);

					if (TextUtils.isEmpty(goodsInteger) || goodsInteger.equals("0")
							|| goodsIntegerInt > userIntegerInt) {// 没有设置积分或者积分大于用户的积分
						payTipTextView.setVisibility(View.GONE);
						goodsInteger = "0";
					} else {
						payTipTextView.setVisibility(View.VISIBLE);
						
						String payTip=String.format(getString(R.string.sale_pay_integer_tip), goodsInteger);
						payTipTextView.setText(Html.fromHtml(payTip));
					}
				} else {// 用户没积分
					payTipTextView.setVisibility(View.GONE);
					goodsInteger = "0";
				}

				price_all = getPriceAll(Float.parseFloat(price_item)
						* Float.parseFloat(numEditText.getText().toString()));

				// Value of one item's points. A total at or below this value is fully paid by
				// points.
				float user_all = (Float.valueOf(goodsInteger)) / 100;// 积分转为金额
				if (price_all > user_all) {
					is_pay = false;

					payinteger = goodsInteger;

					// With goodsInteger "0" this subtracts nothing and shows the whole price_all.
					allTextView.setText(getUserOfferNum(Integer
							.valueOf(goodsInteger)) + getString(R.string.price_yuan));
				} else {
					is_pay = true;

					payinteger = getIntData(price_all * 100);// 积分兑换后的积分

					allTextView.setText("0.00" + getString(R.string.price_yuan));
					price_all = 0;
				}
			}
		}

		shopnameTextView.setText(getIntent().getStringExtra("goods_name"));

	}

	@Override
	protected void initView() {
		// Sizes the title bar to the full screen width and the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context,
				R.layout.activity_special_sale_order_submit, null);

		checkButton = (Button) view
				.findViewById(R.id.btn_sale_order_submit_check);

		cutButton = (Button) view.findViewById(R.id.btn_order_submit_num_cut);
		addButton = (Button) view.findViewById(R.id.btn_order_submit_num_add);

		numEditText = (EditText) view.findViewById(R.id.et_order_submit_num);

		itemTextView = (TextView) view
				.findViewById(R.id.tv_sale_order_submit_price_item);
		allTextView = (TextView) view
				.findViewById(R.id.tv_sale_order_submit_price_all);

		shopnameTextView = (TextView) view
				.findViewById(R.id.tv_sale_order_submit_shopname);

		payTipTextView=getView(view, R.id.tv_pay_tip);
		
		containerBaseLayout.addView(view);

		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_order_submit_num_cut:
			String num = numEditText.getText().toString();
			// An empty field counts as 0. The count never drops below 1 from this button.
			int number = TextUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
			if (number > 1) {
				numEditText.setText(new StringBuilder(String.valueOf(number - 1))
						.toString());
			}
			break;
		case R.id.btn_order_submit_num_add:
			// Writing "0" first lets parseInt below read the empty field. Each setText also
			// triggers the watcher.
			if (TextUtils.isEmpty(numEditText.getText().toString())) {// 数量为空时从0加起
				numEditText.setText("0");
			}
			if (isms.equals("1")) {
				// With isms "1" the count cannot rise past 1, but it can still go from 0 to 1.
				if (Integer.parseInt(numEditText.getText().toString()) == 1) {// 只能买一件
					TipUtils.showToast(context, R.string.goods_buy_one);
				} else {
					numEditText.setText(new StringBuilder(String.valueOf(Integer
							.parseInt(numEditText.getText().toString()) + 1))
							.toString());
				}
			} else {
				numEditText.setText(new StringBuilder(String.valueOf(Integer
						.parseInt(numEditText.getText().toString()) + 1))
						.toString());
			}
			break;
		case R.id.btn_sale_order_submit_check:// 下一步
			// Without login the user goes to LoginActivity, and onResume refreshes userIDstr on
			// return.
			if (UserInfoUtils.isLogin(context)) {
				if (numEditText.getText().toString().equals("0")
						|| TextUtils.isEmpty(numEditText.getText().toString())) {
					TipUtils.showToast(context, R.string.order_submit_no_num);
				} else {
					addGroupOrderInfo();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 提交订单
	 */
	private void addGroupOrderInfo() {
		// The handler dismisses this dialog for every message.
		showProgressDialog(R.string.add_order);

		// The server call runs off the UI thread, and its result returns through handler.
		new Thread(new Runnable() {
			private int code;
			private String order_num;

			@Override
			public void run() {
				String goodsIDStr = getIntent().getStringExtra("id");// 商品ID

				// The view texts carry the price_yuan suffix added when they were set. The
				// substring calls below remove the last character before sending.
				String goodsPriceStr = itemTextView.getText().toString();// 商品单价
				String goodsNumStr = numEditText.getText().toString();// 购买的商品数量
				String totalPriceStr = price_all + "";// 订单的总价格
				String payPriceStr = allTextView.getText().toString();// 用户最终支付的价格

				LoggerUtils.i("xiao",
						"goodsIDStr==" + goodsIDStr + "=goodsPriceStr="
								+ goodsPriceStr.substring(0, goodsPriceStr.length()-1)
								+ "=goodsNumStr=" + goodsNumStr
								+ "=totalPriceStr=" + totalPriceStr
								+ "=userIDstr=" + userIDstr + "=integer="
								+ payinteger + "=payPriceStr="
								+ payPriceStr.substring(0, payPriceStr.length()-1));

				String result = SaleDataManage.addGroupOrderInfo(
						goodsIDStr,
						goodsPriceStr.substring(0, goodsPriceStr.length()-1),
						goodsNumStr,
						totalPriceStr,
						userIDstr,
						payinteger,
						payPriceStr.substring(0, payPriceStr.length()-1));

				Log.i("chenyuan",
						"下订单页面显示的数据=====" + result);

				// If the result is null or empty, code stays 0 and the handler shows the network
				// error. If JSON parsing fails after the code is read, order_num stays null.
				if (result != null && !TextUtils.isEmpty(result)) {
					code = JsonParse.getResponceCode(result);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						order_num = jsonObject.getString("OrderNum");// 订单号

						group_code = jsonObject.getString("group_code");// 拼团商品code
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// what 0 carries the response code in arg1 and the order number in obj.
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.obj = order_num;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Created in a field initializer on the UI thread, so handleMessage runs there and can touch
	 * the views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();

			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				Log.i("xiao", "code==" + code);
				String order = (String) msg.obj;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.add_order_success);

					// If points do not cover everything, the check screen receives the order
					// details for the remaining payment. If points paid in full, the success
					// screen opens directly.
					if (!is_pay) {
						Intent intent2 = new Intent();
						intent2.setClass(SaleOrderSubmitActivity.this,
								SaleOrderCheckActivity.class);
						intent2.putExtra("type", "1");
						intent2.putExtra(
								"id",
								getIntent().getStringExtra("id"));
						intent2.putExtra(
								"goods_name",
								getIntent().getStringExtra("goods_name"));
						intent2.putExtra(
								"shop_phone",
								getIntent().getStringExtra("shop_phone"));
						intent2.putExtra("price_item", price_item);
						intent2.putExtra("num", numEditText.getText().toString());
						intent2.putExtra("price_all", allTextView.getText()
								.toString());
						intent2.putExtra("order_num", order);
						intent2.putExtra("group_code", group_code);
						startActivity(intent2);
					} else {
						Intent intent3 = new Intent();
						intent3.setClass(SaleOrderSubmitActivity.this,
								SaleBuySuccessActivity.class);
						intent3.putExtra("type", "1");
						intent3.putExtra(
								"goods_name",
								getIntent().getStringExtra("goods_name"));
						intent3.putExtra("price_all", allTextView.getText()
								.toString());
						intent3.putExtra("group_code", group_code);
						startActivity(intent3);
					}

					break;
				case 101:
					TipUtils.showToast(context, R.string.add_order_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.goods_num_lack);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 106:// 此商品每人所限购买数量为1。
					TipUtils.showToast(context, R.string.goods_people_one);
					break;
				// Any other code, including the 0 left by an empty response.
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}

				break;
			default:
				break;
			}

		};
	};
	
	private float getUserOfferNum(int num) {
		// Returns price_all minus num/100, rounded to two decimals; for example 37.5 with 200
		// points gives 35.5.
		float integer_num = Float.valueOf(num);

		float userOffer = price_all - (integer_num / 100);
		DecimalFormat df = new DecimalFormat("###0.00");
		double all = Double.parseDouble(String.valueOf(userOffer));
		return Float.valueOf(df.format(all));
	}

	private float getPriceAll(Float num) {
		// Rounds through a string round trip: 37.499 formats as "37.50" and is returned as 37.5.
		DecimalFormat df = new DecimalFormat("###0.00");
		return Float.valueOf(df.format(num));
	}

	/**
	 * 取整
	 */
	private String getIntData(Float num) {
		// The pattern has no fraction digits, so DecimalFormat rounds half-even: 250.5 gives "250"
		// and 251.5 gives "252".
		DecimalFormat df = new DecimalFormat("###");

		Log.i("xiao", "getIntData==" + df.format(num));
		return String.valueOf(df.format(num));
	}

}
