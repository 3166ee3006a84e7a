/*
 * Shows a purchase confirmation screen from the starting intent's extras: the goods name, a pickup
 * code as text and as a generated 2D code image, and a success message that includes the
 * whole-number part of the total price. initView inflates the layout and assigns every widget
 * field, so it has to run before initValues and initListeners, which use those fields. Each exit
 * path (back, pickup-code list, continue shopping) starts its target with FLAG_ACTIVITY_CLEAR_TOP
 * and then finishes this screen.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.huahan.utils.tools.ScreenUtils;

import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.utils.DecodeUtils;

public class SaleBuySuccessActivity extends MainBaseActivity implements
		View.OnClickListener {
	/**
	 * Assigned in initView from the inflated layout and read later by initValues and the click
	 * handlers.
	 */
	private TextView successTextView, nameTextView, codeTextView;
	private Button codeButton, buyButton;
	/**
	 * Pickup code from the "group_code" extra, shown as text and encoded into codeImageView.
	 */
	private String group_code;
	private ImageView codeImageView;

	@Override
	protected void initListeners() {
		codeButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		backBaseTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String type = getIntent().getStringExtra("type");
				Log.i("xiao", "type==" + type);
				// A "type" extra of "0" leads back to PersonalSaleTypeActivity, and any other
				// value leads to SaleMainActivity.
				if (type.equals("0")) {
					Intent mainPage = new Intent(SaleBuySuccessActivity.this,
							PersonalSaleTypeActivity.class);
					// CLEAR_TOP drops the activities above the target when the target is already
					// in the task, so the back stack does not keep the purchase flow.
					mainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainPage);
				} else {
					Intent mainPage = new Intent(SaleBuySuccessActivity.this,
							SaleMainActivity.class);
					mainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mainPage);
				}

				finish();
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.buy_success_title);
		nameTextView.setText(getIntent().getStringExtra("goods_name"));
		group_code = getIntent().getStringExtra("group_code");

		String price_all = getIntent().getStringExtra("price_all");
		Log.i("xiao", "price_all==" + price_all + "======"
				+ price_all.length());
		// drop the trailing unit character before parsing the amount
		String money = price_all.substring(0, price_all.length() - 1);
		Log.i("xiao", "money==" + money);
		// For a price_all of "12.5" plus a unit character, money is "12.5", f_money is 12.5 and
		// integral becomes 12.
		float f_money = Float.valueOf(money);
		// The cast truncates toward zero, so an amount of 0.8 gives 0 and selects the message
		// without a number.
		int integral = (int) f_money;
		Log.i("xiao", "interger==" + integral);
		if (integral >= 1) {
			successTextView.setText(Html.fromHtml(String.format(
					context.getString(R.string.sale_buy_cuccess), integral)));
		} else {
			successTextView.setText(R.string.sale_buy_success_);
		}
		codeTextView.setText(Html.fromHtml(String.format(
				context.getString(R.string.buy_pick_code), group_code)));
		try {
			// If encoding fails, the WriterException is only printed and the image view stays
			// empty.
			codeImageView.setImageBitmap(DecodeUtils.Create2DCode(group_code));
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View v = View.inflate(context,
				R.layout.activity_special_sale_buy_success, null);

		codeButton = (Button) v.findViewById(R.id.btn_sale_buy_code);
		buyButton = (Button) v.findViewById(R.id.btn_sale_buy_goon);
		nameTextView = (TextView) v.findViewById(R.id.tv_sale_buy_shopname);
		successTextView = (TextView) v.findViewById(R.id.tv_sale_buy_success);
		codeTextView = (TextView) v.findViewById(R.id.tv_sale_buy_pick_code);
		codeImageView = (ImageView) v.findViewById(R.id.iv_pick_code);
		TextView sale_pick_code = (TextView) v
				.findViewById(R.id.tv_sale_pick_code);
		// The value from Config.getLoginName() is used as a string resource id, and its text is
		// prefixed to the pickup-code label.
		sale_pick_code.setText(getString(Config.getLoginName())
				+ getString(R.string.pick_code));
		containerBaseLayout.addView(v);
		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sale_buy_code:
			Intent pickCodeIntent = new Intent(SaleBuySuccessActivity.this,
					PersonalSalePayHaveListActivity.class);
			pickCodeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passes this screen's "type" extra through unchanged to the pickup-code list.
			pickCodeIntent.putExtra("type", getIntent()
					.getStringExtra("type"));
			startActivity(pickCodeIntent);
			finish();
			break;
		case R.id.btn_sale_buy_goon:
			Intent mainPage = new Intent(SaleBuySuccessActivity.this,
					SaleMainActivity.class);
			mainPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainPage);
			finish();
			break;
		default:
			break;
		}
	}

}
