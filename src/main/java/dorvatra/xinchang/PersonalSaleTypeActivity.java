/*
 * Menu page with two buttons that open the unpaid or the paid group-buy order list. Nothing is
 * fetched here, so the page is marked as loaded right after the layout is added.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.view.View;

/**
 * 我的团购：待付款订单和已付款订单
 */
public class PersonalSaleTypeActivity extends MainBaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		addViewToContainer(View.inflate(context, R.layout.activity_personal_sale_type, null));
		// No request runs for this page, so the loaded state is set directly in initView.
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_entry_sale);
	}

	@Override
	protected void initListeners() {
		findViewById(R.id.tv_my_sale_type_wait).setOnClickListener(this);
		findViewById(R.id.tv_my_sale_type_have).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_my_sale_type_wait) {
			startActivity(new Intent(context, PersonalSalePayWaitListActivity.class));
		} else {
			Intent intent = new Intent(context, PersonalSalePayHaveListActivity.class);
			// Only the paid list receives the extra "type" set to "2"; the unpaid list is started
			// with no extras.
			intent.putExtra("type", "2");
			startActivity(intent);
		}
	}
}
