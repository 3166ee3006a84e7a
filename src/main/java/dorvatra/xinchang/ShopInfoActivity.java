/*
 * Shows a shop's details for the "id" extra. A background load fills model, and the handler shows
 * the failed state, the no-data state or the values. The views lead to a map, the dialer, the
 * introduction, all goods, the message list, the error report and the claim screen, using the
 * loaded model and id. An error report comes back through onActivityResult, and its message is
 * sent on another thread whose response code the handler turns into a toast.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.view.AtMostListView;

import dorvatra.xinchang.adapter.ShopGoodAdapter;
import dorvatra.xinchang.adapter.ShopImageAdapter;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.model.ShopInfoModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 商家详情：图片、商品、电话、地图、介绍、留言、纠错、认领
 */
public class ShopInfoActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * GET_SHOP_INFO drives the page's load state.
	 */
	private static final int GET_SHOP_INFO = 0;
	/**
	 * Used both as a handler what and as the request code for ShopErrorInfoActivity, so
	 * onActivityResult can tell the report result apart.
	 */
	private static final int ADD_SHOP_ERROR = 1;
	private ViewPager imageViewPager;
	private TextView nameTextView;
	private TextView addressTextView;
	private TextView phoneTextView;
	private AtMostListView goodsListView;
	private TextView introduceTextView;
	private TextView allGoodsTextView;
	private TextView messageTextView;
	private TextView errorTextView;
	private TextView claimTextView;
	private String id;
	private ShopInfoModel model;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_SHOP_INFO:
				// A null model shows the failed state, which onLoad can retry; a model without an
				// id shows no data instead.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (TextUtils.isEmpty(model.getId())) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case ADD_SHOP_ERROR:
				dismissProgressDialog();
				// Example: 100 gives save_su, -1 gives net_error, and any other code gives
				// submit_fail.
				showToast(msg.arg1 == 100 ? R.string.save_su : msg.arg1 == -1 ? R.string.net_error : R.string.submit_fail);
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		addressTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		introduceTextView.setOnClickListener(this);
		allGoodsTextView.setOnClickListener(this);
		messageTextView.setOnClickListener(this);
		errorTextView.setOnClickListener(this);
		claimTextView.setOnClickListener(this);
		goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long itemID) {
				Intent intent = new Intent(context, ShopGoodDetailActivity.class);
				// The position indexes getGoodslist directly because the adapter set in
				// setValuesByModel is built on that same list.
				intent.putExtra("goodsid", model.getGoodslist().get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_info);
		id = getIntent().getStringExtra("id");
		getShopInfo();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_shop_info, null);
		imageViewPager = (ViewPager) view.findViewById(R.id.vp_shop_info_image);
		nameTextView = (TextView) view.findViewById(R.id.tv_shop_info_name);
		addressTextView = (TextView) view.findViewById(R.id.tv_shop_info_address);
		phoneTextView = (TextView) view.findViewById(R.id.tv_shop_info_phone);
		goodsListView = (AtMostListView) view.findViewById(R.id.lv_shop_info_goods);
		introduceTextView = (TextView) view.findViewById(R.id.tv_shop_info_introduce);
		allGoodsTextView = (TextView) view.findViewById(R.id.tv_shop_info_all_goods);
		messageTextView = (TextView) view.findViewById(R.id.tv_shop_info_message);
		errorTextView = (TextView) view.findViewById(R.id.tv_shop_info_error);
		claimTextView = (TextView) view.findViewById(R.id.tv_shop_info_claim);
		addViewToContainer(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopInfo();
	}

	private void getShopInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ShopDataManage.getShopInfoModel(id, UserInfoUtils.getUserParam(context, "user_id"));
				model = ModelUtils.getModel("code", "result", ShopInfoModel.class, result);
				handler.sendEmptyMessage(GET_SHOP_INFO);
			}
		}).start();
	}

	private void setValuesByModel() {
		nameTextView.setText(DecodeUtils.decode(model.getShopname()));
		addressTextView.setText(DecodeUtils.decode(model.getShopaddress()));
		phoneTextView.setText(DecodeUtils.decode(model.getShopphone()));
		// A shop with no photos hides the pager instead of showing it empty.
		if (model.getPhotostr() != null && model.getPhotostr().size() > 0) {
			imageViewPager.setAdapter(new ShopImageAdapter(context, model.getPhotostr()));
		} else {
			imageViewPager.setVisibility(View.GONE);
		}
		// A null goods list leaves the list view without an adapter.
		if (model.getGoodslist() != null) {
			goodsListView.setAdapter(new ShopGoodAdapter(context, model.getGoodslist()));
		}
	}

	@Override
	public void onClick(View v) {
		// Cases that set intent are started after the switch. The error case starts its own
		// activity for a result and leaves intent null.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_shop_info_address:
			intent = new Intent(this, ScenicMapActivity.class);
			intent.putExtra("name", DecodeUtils.decode(model.getShopname()));
			intent.putExtra("la", model.getLa());
			intent.putExtra("lo", model.getLo());
			break;
		case R.id.tv_shop_info_phone:
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + DecodeUtils.decode(model.getShopphone())));
			break;
		case R.id.tv_shop_info_introduce:
			intent = new Intent(this, ShopIntroduceActivity.class);
			// The introduction is passed raw, while the name in other cases goes through
			// DecodeUtils.decode first.
			intent.putExtra("biref", model.getShopbiref());
			break;
		case R.id.tv_shop_info_all_goods:
			intent = new Intent(this, ShopAllGoodsListActivity.class);
			intent.putExtra("shopid", id);
			break;
		case R.id.tv_shop_info_message:
			intent = new Intent(this, ShopCommonListActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("type", "9");
			break;
		case R.id.tv_shop_info_error:
			startActivityForResult(new Intent(this, ShopErrorInfoActivity.class), ADD_SHOP_ERROR);
			break;
		case R.id.tv_shop_info_claim:
			// Claiming requires login; a user who is not logged in is sent to LoginActivity
			// instead.
			if (UserInfoUtils.isLogin(context)) {
				intent = new Intent(this, ShopClaimActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("name", DecodeUtils.decode(model.getShopname()));
			} else {
				intent = new Intent(this, LoginActivity.class);
			}
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled report or any other request sends nothing.
		if (requestCode == ADD_SHOP_ERROR && resultCode == RESULT_OK) {
			showProgressDialog(R.string.uploading);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Sends the report's "message" extra as is, together with the shop id and the
					// user id.
					String result = ShopDataManage.addShopError(id, UserInfoUtils.getUserParam(context, "user_id"),
							data.getStringExtra("message"));
					Message msg = handler.obtainMessage(ADD_SHOP_ERROR, JsonParse.getResponceCode(result), 0);
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
}
