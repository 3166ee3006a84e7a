/*
 * Shows two payment-method images and makes them act as toggles, with at most one highlighted.
 * initValues stores the constant state of the unselected background. Each click compares the
 * tapped image's current background state with it to see whether that image is unselected. An
 * unselected image gets the highlighted background and the other is reset. Tapping a highlighted
 * image resets it, so neither ends up selected.
 */
package dorvatra.xinchang;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.utils.tools.ScreenUtils;

/**
 * 支付方式选择页
 */
public class SalePayWayActivity extends MainBaseActivity implements
		View.OnClickListener {
	private ImageView clientImageView;
	private ImageView wechatImageView;

	/**
	 * icon is the reference state of order_pay_way; icon2 holds the tapped view's state during
	 * each click.
	 */
	private Drawable.ConstantState icon;
	private Drawable.ConstantState icon2;

	@Override
	protected void initListeners() {
		clientImageView.setOnClickListener(this);
		wechatImageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.pay_way_select);

		icon = getResources().getDrawable(R.drawable.order_pay_way)
				.getConstantState();
	}

	@Override
	protected void initView() {
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));

		View view = View.inflate(context,
				R.layout.activity_special_sale_order_pay_way, null);
		
		clientImageView = (ImageView) view
				.findViewById(R.id.iv_pay_way_alipay_client);
		wechatImageView = (ImageView) view.findViewById(R.id.iv_pay_way_wechat);

		containerBaseLayout.addView(view);

		onFirstLoadSuccess();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_pay_way_alipay_client:
			icon2 = clientImageView.getBackground().getConstantState();

			// Compares ConstantState objects by reference, not by content.
			if (icon == icon2) {
				clientImageView.setBackgroundResource(R.drawable.order_pay_way_click);
				
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way);
			} else {
				clientImageView.setBackgroundResource(R.drawable.order_pay_way);
			}

			break;
			
			
		case R.id.iv_pay_way_wechat:
			// Mirrors the client branch: this image is highlighted and the client image reset, or
			// this one is cleared if already highlighted.
			icon2 = wechatImageView.getBackground().getConstantState();

			if (icon == icon2) {
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way_click);
				
				clientImageView.setBackgroundResource(R.drawable.order_pay_way);
			} else {
				wechatImageView.setBackgroundResource(R.drawable.order_pay_way);
			}
			
			break;
		default:
			break;
		}
	}

}
