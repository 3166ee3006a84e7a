/*
 * Shows the user's own shop: name, address, photo grid and voice status, with links to the voice,
 * goods and edit pages. The shop id comes from the "id" extra, or else from the stored "shop_id".
 * getShopInfo fetches the shop on a worker thread into model and posts to handler, which picks the
 * failure, no-shop or filled view. The fetch runs again in onLoad and onRestart, so changes made
 * on the linked pages show up on return.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.view.AtMostGridView;

import dorvatra.xinchang.adapter.PersonalShopGridAdapter;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.model.ShopInfoModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 我的店铺：图片、语音介绍、商品、编辑
 */
public class PersonalShopHaveActivity extends MainBaseActivity implements View.OnClickListener {
	private TextView nameTextView;
	private TextView addressTextView;
	private AtMostGridView imageGridView;
	private TextView voiceTextView;
	private TextView voiceEditTextView;
	private TextView goodsTextView;
	private TextView editTextView;
	/**
	 * Set once in initValues and then reused by every fetch and by the goods and edit links.
	 */
	private String id;
	/**
	 * Written by the worker thread, then read by handler and by onClick.
	 */
	private ShopInfoModel model;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A null model means the reply could not be parsed, which is shown as a load failure.
			if (model == null) {
				onFirstLoadDataFailed();
			} else if (TextUtils.isEmpty(model.getId())) {
				onFirstLoadNoData(R.string.get_shop_empty, 0);
			} else {
				onFirstLoadSuccess();
				nameTextView.setText(DecodeUtils.decode(model.getShopname()));
				addressTextView.setText(DecodeUtils.decode(model.getShopaddress()));
				imageGridView.setAdapter(new PersonalShopGridAdapter(context, model.getPhotostr()));
				// The voice link offers recording when the shop has no voice yet, and editing once
				// it has one.
				voiceEditTextView.setText(TextUtils.isEmpty(model.getShopvoice()) ? R.string.shop_voice_record
						: R.string.shop_publish_voice_edit);
			}
		}
	};

	@Override
	protected void initListeners() {
		voiceTextView.setOnClickListener(this);
		voiceEditTextView.setOnClickListener(this);
		goodsTextView.setOnClickListener(this);
		editTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.user_entry_my_shop);
		id = getIntent().getStringExtra("id");
		// The "id" extra takes priority. Without it, the stored "shop_id" is used, which is how
		// the user's own shop is opened.
		if (TextUtils.isEmpty(id)) {
			id = UserInfoUtils.getUserParam(context, "shop_id");
		}
		// An empty id or "0" shows the no-shop view at once and sends no request.
		if (TextUtils.isEmpty(id) || "0".equals(id)) {
			onFirstLoadNoData(R.string.get_shop_empty, 0);
		} else {
			getShopInfo();
		}
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_personal_shop_have, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_my_shop_name);
		addressTextView = (TextView) view.findViewById(R.id.tv_my_shop_address);
		imageGridView = (AtMostGridView) view.findViewById(R.id.gv_my_shop_image);
		voiceTextView = (TextView) view.findViewById(R.id.tv_my_shop_voice);
		voiceEditTextView = (TextView) view.findViewById(R.id.tv_my_shop_voice_edit);
		goodsTextView = (TextView) view.findViewById(R.id.tv_my_shop_goods);
		editTextView = (TextView) view.findViewById(R.id.tv_my_shop_edit);
		addViewToContainer(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopInfo();
	}

	@Override
	protected void onRestart() {
		// Refetches whenever the activity comes back from being stopped, e.g. after the edit page
		// closes.
		super.onRestart();
		getShopInfo();
	}

	private void getShopInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request carries both the shop id and the current user's ID.
				String result = ShopDataManage.getShopInfoModel(id, UserInfoUtils.getUserParam(context, "user_id"));
				model = ModelUtils.getModel("code", "result", ShopInfoModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_my_shop_voice:
			intent = new Intent(this, ShopVoiceActivity.class);
			break;
		case R.id.tv_my_shop_voice_edit:
			intent = new Intent(this, ShopMyShopVoiceActivity.class);
			// Sends "0" when there is no voice yet and "1" when one exists, plus the decoded voice
			// value. This branch reads model, so it relies on a finished load.
			intent.putExtra("type", TextUtils.isEmpty(model.getShopvoice()) ? "0" : "1");
			intent.putExtra("voice", DecodeUtils.decode(model.getShopvoice()));
			break;
		case R.id.tv_my_shop_goods:
			intent = new Intent(this, ShopAllGoodsListActivity.class);
			intent.putExtra("shopid", id);
			break;
		case R.id.tv_my_shop_edit:
			intent = new Intent(this, ShopEditActivity.class);
			intent.putExtra("id", id);
			break;
		}
		// Each registered view sets an Intent in the switch above, so intent is non-null here for
		// every view that has this listener.
		startActivity(intent);
	}
}
