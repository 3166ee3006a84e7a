/*
 * Shows one consumed group-buy order. A worker thread fetches the order named by the "id" intent
 * extra and parses it into a PersonalSaleHaveDetailModel. It then posts message 0 to the handler,
 * which picks the failed, no-data or success state and fills the views through setValueByModel.
 * The thumbnail comes from the "photos" extra passed by the list screen, not from the fetched
 * order. The model field is written by the worker thread and read by the handler and by the click
 * listener, which opens SaleDetailActivity for the order's goods ID.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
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
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 
* Description: 已消费团购订单详情
 */
public class PersonalSalePayHaveDetailActivity extends MainBaseActivity
		implements View.OnClickListener {

	private LinearLayout detaiLinearLayout;// 详情layout
	private TextView lookTextView;// 查看详情
	private TextView nameTextView;
	private TextView nowTextView;
	private TextView oldTextView;
	private TextView birefTextView;
	private TextView codeTextView;
	private TextView stateTextView;// 消费状态
	private ImageView codeImageView;
	private RoundImageView imageView;
	private PersonalSaleHaveDetailModel model;
	private TextView goodsCountTextView;
	private TextView goodsIntegerTextView;
	private TextView goodsPriceTextView;
	private ImageUtils imageUtils;
	private List<SalePhotoModel> photoModels;
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, so
	 * handleMessage runs there and may touch views even though the fetch thread sends the message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null result from ModelUtils counts as a load failure, and an empty model shows
				// the goods_info_no_exist placeholder; only a non-empty model reaches
				// setValueByModel.
				if (model == null) {
					// 网络获取失败
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.goods_info_no_exist, 0);
					} else {
						onFirstLoadSuccess();
						setValueByModel();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		detaiLinearLayout.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
		// The fetch starts here, so the views that the handler later fills must already exist from
		// initView.
		getGroupOrderModel();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.my_order_detail);
		imageUtils = ImageUtils.getInstance();
		// The list screen puts an ArrayList of SalePhotoModel under this key. Only the first
		// photo's decoded thumbnail path is loaded, prefixed with ConstantParam.IP, and a missing
		// or empty list falls back to default_image.
		photoModels = (List<SalePhotoModel>) getIntent()
				.getSerializableExtra("photos");
		if (photoModels != null && photoModels.size() != 0) {
			imageUtils.loadImage(imageView, ConstantParam.IP
					+ DecodeUtils.decode(photoModels.get(0).getThumb_img()),
					null);
		} else {
			imageView.setImageResource(R.drawable.default_image);
		}
	}

	@Override
	protected void initView() {
		// The top bar is sized to the full screen width and the height_base_top dimension; the
		// inflated layout is then placed in containerBaseLayout.
		topBaseLayout
				.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
						.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context,
				R.layout.activity_personal_sale_pay_have_detail, null);
		detaiLinearLayout = (LinearLayout) view
				.findViewById(R.id.ll_my_sale_have_detail);
		lookTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_have_detail);
		nameTextView = (TextView) view.findViewById(R.id.tv_my_sale_have_name);
		nowTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_have_price_now);
		oldTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_have_price_old);
		codeTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_have_pick_code);
		birefTextView = (TextView) view
				.findViewById(R.id.tv_my_sale_have_brief);
		imageView = (RoundImageView) view
				.findViewById(R.id.iv_my_sale_have_image);
		codeImageView = (ImageView) view.findViewById(R.id.iv_pick_code);
		stateTextView = (TextView) view.findViewById(R.id.tv_state);
		goodsCountTextView = getView(view, R.id.tv_goods_count);
		goodsIntegerTextView = getView(view, R.id.tv_goods_integer);
		goodsPriceTextView = getView(view, R.id.tv_goods_price);
		containerBaseLayout.addView(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_sale_have_detail:
		case R.id.tv_my_sale_have_detail:
			Intent detailIntent = new Intent(this, SaleDetailActivity.class);
			LoggerUtils.i("wait", "id===" + model.getGoodsID());
			// The goods ID, not the order ID, is what SaleDetailActivity receives under "id".
			detailIntent.putExtra("id", model.getGoodsID());
			startActivity(detailIntent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// Runs the same fetch again; the handler then redoes the failed, empty or success choice.
		getGroupOrderModel();
	}

	/**
	 * 将得到的model里面的数据设置给控件
	 */
	private void setValueByModel() {
		nameTextView.setText(DecodeUtils.decode(model.getGoodsName()));
		birefTextView.setText(DecodeUtils.decode(model.getGroupBiref()));
		// Both prices are parsed as doubles and shown with two decimals followed by the price_yuan
		// text, e.g. "12.5" becomes "12.50".
		DecimalFormat df = new DecimalFormat("#0.00");
		double now = Double.parseDouble(model.getGoodsPrice());
		String nowprice = String.valueOf(df.format(now));
		nowTextView.setText(nowprice + getString(R.string.price_yuan));
		double old = Double.parseDouble(model.getShopPrice());
		String oldprice = String.valueOf(df.format(old));
		oldTextView.setText(oldprice + getString(R.string.price_yuan));
		// setFlags replaces the paint's flags with only strike-through, which marks the original
		// price.
		oldTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
		String state = model.getStatus();
		// Status "1" selects my_sale_pay_consume; any other value selects my_sale_consume.
		if (state.equals("1")) {
			stateTextView.setText(R.string.my_sale_pay_consume);
		} else {
			stateTextView.setText(R.string.my_sale_consume);
		}
		String group_code = model.getGroupCode();
		// A non-empty code is formatted into buy_pick_code, rendered as HTML and drawn as a 2D
		// code bitmap. If encoding throws WriterException, the text still shows and the image
		// stays unchanged. An empty code still fills the label, with an empty value and no image.
		if (!TextUtils.isEmpty(group_code)) {
			String code = String
					.format(getString(R.string.buy_pick_code), group_code);
			codeTextView.setText(Html.fromHtml(code));
			try {
				codeImageView.setImageBitmap(DecodeUtils
						.Create2DCode(group_code));
			} catch (WriterException e) {
				e.printStackTrace();
			}
		} else {
			String code = String.format(getString(R.string.buy_pick_code), "");
			codeTextView.setText(Html.fromHtml(code));
		}

		goodsCountTextView.setText(String.format(
				getString(R.string.have_goods_count), model.getGoodsNum()));
		DecimalFormat dfs = new DecimalFormat("#0.00");
		// The line total is goodsNum times goodsPrice, formatted with two decimals: num "3" and
		// price "12.5" give "37.50".
		double price = Double.valueOf(model.getGoodsPrice());
		String total = String.valueOf(dfs.format(Integer.valueOf(model
				.getGoodsNum()) * price));
		goodsPriceTextView.setText(String.format(
				getString(R.string.have_goods_price), total));

		// This is a string comparison, so only an exact "37.50" hides the line here; "35.00" or
		// "37.5" fall to the else branch.
		if (total.equals(model.getPaymentTotalPrice())) {
			goodsIntegerTextView.setVisibility(View.GONE);
		} else {
			double goodsPrice = Double.parseDouble(model.getGoodsPrice());
			double payPrice = Double.parseDouble(model.getPaymentTotalPrice());
			// The difference is computed in hundredths: 3 × 12.5 × 100 − 35.00 × 100 = 250, so
			// have_goods_integer shows "250". The cast drops any fraction, and a payment of "37.5"
			// gives 0 and hides the line.
			payPrice = Integer.valueOf(model.getGoodsNum()) * goodsPrice * 100
					- payPrice * 100;
			int priceCount = (int) payPrice;
			if (priceCount == 0) {
				goodsIntegerTextView.setVisibility(View.GONE);
			} else {
				goodsIntegerTextView.setText(String.format(
						getString(R.string.have_goods_integer),
						(int) payPrice + ""));
			}

		}

	}

	/**
	 * 获取订单详情信息
	 */
	private void getGroupOrderModel() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread. The model is assigned here and message 0 is sent
				// afterwards, so the handler sees the new value.
				String idStr = getIntent().getStringExtra("id");
				LoggerUtils.i("wait", "idStr==" + idStr);
				String result = SaleDataManage.getGroupOrderModel(idStr);
				LoggerUtils.i("chen", "获取的数据时====" + result);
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
