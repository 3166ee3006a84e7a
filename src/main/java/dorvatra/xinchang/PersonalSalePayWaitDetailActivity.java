/*
 * Shows the detail of one unpaid group-buy order and lets the user go on to pay or view the goods.
 * The list screen passes a PersonalSaleOrderListModel as the "model" extra. initValues keeps it in
 * orderModel, and getGroupOrderModel uses its ID on a worker thread to fetch a
 * PersonalSaleHaveDetailModel. The handler then checks that result and hands it to
 * setValueByModel. The page fills from both objects: order number, goods count, photo and integral
 * come from orderModel; name, brief, prices and total come from model. onLoad repeats the fetch,
 * and both click handlers read model, so they depend on a finished load.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.view.RoundImageView;

import java.text.DecimalFormat;
import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.model.PersonalSaleHaveDetailModel;
import dorvatra.xinchang.model.PersonalSaleOrderListModel;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 个人中心---全民营销---待支付订单详情
 * 
 */
public class PersonalSalePayWaitDetailActivity extends MainBaseActivity
		implements View.OnClickListener {
	private TextView payTextView, detailsTextView, order_numTextView,
			goods_numTextView, totalTextView, intergerTextView;
	private RoundImageView imageView;
	private ImageUtils imageUtils;
	private TextView nameTextView, birefTextView, nowTextView, oldTextView;
	/**
	 * Detail fetched from the server and written by the worker thread; it is null until the first
	 * fetch finishes, and it is also null when parsing yields nothing.
	 */
	private PersonalSaleHaveDetailModel model;
	/**
	 * Row handed over by the list screen and set once in initValues; its ID drives every fetch,
	 * and several displayed fields come straight from it rather than from model.
	 */
	private PersonalSaleOrderListModel orderModel;

	@Override
	protected void initListeners() {
		payTextView.setOnClickListener(this);
		detailsTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_order_detail);
		backBaseTextView.setText("");

		Intent intent = getIntent();
		// This must be read before getGroupOrderModel starts, because the worker thread calls
		// orderModel.getID().
		orderModel = (PersonalSaleOrderListModel) intent
				.getSerializableExtra("model");// 序列化传递的指定对象
		getGroupOrderModel();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_personal_sale_pay_wait_detail, null);
		imageView = (RoundImageView) view
				.findViewById(R.id.iv_sale_food_image);
		nameTextView = (TextView) view.findViewById(R.id.tv_sale_food_name);
		birefTextView = (TextView) view.findViewById(R.id.tv_sale_food_brief);
		nowTextView = (TextView) view.findViewById(R.id.tv_sale_food_price_now);
		oldTextView = (TextView) view.findViewById(R.id.tv_sale_food_price_old);
		payTextView = (TextView) view.findViewById(R.id.tv_sale_pay);
		detailsTextView = (TextView) view
				.findViewById(R.id.tv_sale_goods_details);

		order_numTextView = (TextView) view
				.findViewById(R.id.tv_sale_order_num);
		goods_numTextView = (TextView) view
				.findViewById(R.id.tv_sale_goods_num);
		totalTextView = (TextView) view.findViewById(R.id.tv_sale_total_price);
		intergerTextView = (TextView) view.findViewById(R.id.tv_sale_interger);
		containerBaseLayout.addView(view);
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Forwards the order to the checkout screen with type "0". Both prices go through
		// getFormat, and the amount to pay is taken from the list row, not the detail. model must
		// already be loaded here, or the getters are called on null.
		case R.id.tv_sale_pay:
			Intent intent = new Intent();
			intent.setClass(PersonalSalePayWaitDetailActivity.this,
					SaleOrderCheckActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("id", model.getGoodsID());// 菜单id
			intent.putExtra("goods_name", DecodeUtils.decode(model
					.getGoodsName()));// 菜单名
			intent.putExtra("shop_phone", "13800000000");// 商家联系方式
			intent.putExtra("price_item", getFormat(model.getGoodsPrice()));// 菜单单价
			intent.putExtra("num", model.getGoodsNum());// 购买数量
			intent.putExtra("price_all",
					getFormat(orderModel.getPaymentTotalPrice()));// 支付金额
			intent.putExtra("order_num", orderModel.getOrderNum());// 订单编号
			intent.putExtra("group_code", model.getGroupCode());// 团购码
			context.startActivity(intent);
			break;
		case R.id.tv_sale_goods_details:
			// Opens the goods detail screen, keyed only by the goods ID from the loaded detail.
			Intent intentDetail = new Intent(
					PersonalSalePayWaitDetailActivity.this,
					SaleDetailActivity.class);
			intentDetail.putExtra("id", model.getGoodsID());
			startActivity(intentDetail);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the amount and returns Double's default string form, so "12.50" comes back as "12.5"
	 * and "8" as "8.0". A non-numeric string throws NumberFormatException, and null throws
	 * NullPointerException.
	 */
	private String getFormat(String num) {
		DecimalFormat df = new DecimalFormat("###0.00");
		double now = Double.parseDouble(num);
		Log.i("sale_price", "显示的金额是====" + now);
		return now + "";
	}

	/**
	 * Created with the activity on the main thread, so messages sent from the worker thread are
	 * handled on the UI thread, where views may be changed.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the request or parsing gave nothing. isEmpty separates a
				// valid but empty answer from data to show.
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData();
					} else {
						onFirstLoadSuccess();
						setValueByModel();
					}
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onLoad() {
		super.onLoad();
		getGroupOrderModel();

	}

	private void setValueByModel() {
		List<SalePhotoModel> list = orderModel.getPhotos();
		// Only the first photo's thumbnail is used; with no photos, the image view keeps whatever
		// it already had.
		if (list != null && list.size() > 0) {
			String image = list.get(0).getThumb_img();
			LoggerUtils.i("9", "image==" + image);
			if (TextUtils.isEmpty(image)) {
				imageView.setBackgroundResource(R.drawable.default_image);
			} else {
				// The thumbnail path is decoded and appended to ConstantParam.IP to form the full
				// image address.
				imageUtils.loadImage(
						imageView,
						new StringBuilder(String.valueOf(ConstantParam.IP))
								.append(DecodeUtils.decode(image)).toString(),
						null);
			}
		}
		nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));
		birefTextView.setText(DecodeUtils.decode(model.getGroupBiref()));
		// "#0.00" always prints two decimals, so 12.5 shows as "12.50" and 0.5 as "0.50".
		DecimalFormat df = new DecimalFormat("#0.00");

		double now = Double.parseDouble(model.getGoodsPrice());
		String nowprice = String.valueOf(df.format(now));
		nowTextView.setText(nowprice + getString(R.string.price_yuan));

		double old = Double.parseDouble(model.getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		oldTextView.setText(oldprice + getString(R.string.price_yuan));
		oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		order_numTextView.setText(String.format(
				getString(R.string.sale_order_num), orderModel.getOrderNum()));
		goods_numTextView
				.setText(String.format(getString(R.string.sale_goods_num),
						orderModel.getGoodsNum()));
		// The total shown here comes from the detail model, while the checkout screen receives the
		// list row's payment total.
		double total = Double.parseDouble(model.getTotalPrice());
		totalTextView.setText(String.format(
				getString(R.string.sale_total_price),
				String.valueOf(df.format(total))));
		String interger = orderModel.getIntegral();
		// A missing or "0" integral hides the line. Otherwise the points shown are the integral
		// times the goods count: integral "5" and goods count "3" give 15. Both values must parse
		// as integers.
		if (TextUtils.isEmpty(interger) || interger.equals("0")) {// 积分为0
			intergerTextView.setVisibility(View.GONE);
		} else {
			intergerTextView.setVisibility(View.VISIBLE);
			int count = Integer.valueOf(orderModel.getIntegral());
			interger = String
					.format(getString(R.string.sale_interger),
							(Integer.valueOf(orderModel.getGoodsNum()) * count)
									+ "");
		}
		// When the line is hidden, the raw value ("" or "0") is still set. null becomes "" so that
		// Html.fromHtml always gets a string.
		intergerTextView.setText(Html.fromHtml(interger == null ? "" : interger));
	}

	/**
	 * Runs the request off the UI thread. Whatever it parses, including null, is stored in model
	 * before message 0 is sent, so the handler reads the result of this fetch.
	 */
	private void getGroupOrderModel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String idStr = orderModel.getID();
				String result = SaleDataManage.getGroupOrderModel(idStr);

				model = ModelUtils.getModel("code", "Result",
						PersonalSaleHaveDetailModel.class, result);
				LoggerUtils.i("wait", "model==" + model);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
