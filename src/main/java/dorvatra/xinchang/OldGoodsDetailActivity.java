/*
 * Shows one second-hand item, fetched by the id passed in the intent, and offers sharing,
 * favouriting, SMS and dialing for its contact. Each network action (loading the detail, deleting,
 * favouriting, promoting) runs on a new thread and posts a Message to the shared handler. The
 * handler switches on what (0 load, 1 favourite, DELGOOD delete, 3 promote) and on the response
 * code in arg1, and does its UI work on the main thread. The detail is fetched again in onLoad and
 * on every onResume, and setValuesByModel rebinds the views each time. Most click handlers read
 * goodsDetailModel, so they rely on a load having produced a model.
 */
package dorvatra.xinchang;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dorvatra.xinchang.adapter.OldGoodsDtGridAdatper;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.GoodsDetailModel;
import dorvatra.xinchang.model.GoodsImageModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;

/**
 * 二手物品详情页面
 * 
 */
public class OldGoodsDetailActivity extends MainBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * oldGoodsIDStr holds the intent's "id", or "" when it is missing. order_num is written by
	 * toTop's worker thread from the response's "result" field before the message is sent, then
	 * forwarded to TopPublishActivity.
	 */
	private String oldGoodsIDStr, order_num;

	private TextView titleTextView, publishtimeTextView, priceTextView, areaTextView, infoTextView,
			userNameTextView, phoneTextView, smsTextView, callTextView, shareTextView;

	private GridView gridView;

	private OldGoodsDtGridAdatper adapter;

	/**
	 * Assigned on the worker thread in getGoodsDetail and read on the main thread after message 0.
	 * It stays null when parsing fails, and it is replaced on every reload.
	 */
	private GoodsDetailModel goodsDetailModel;

	/**
	 * The current model's photo list, which may be null. The grid adapter, the favourite thumbnail
	 * and the image lists all read it.
	 */
	private List<GoodsImageModel> list;

	/**
	 * Set from the "is_center" extra, false by default. It decides whether the owner's promote,
	 * edit and delete tabs replace the contact bar.
	 */
	private boolean is_user_center;

	/**
	 * The what value for delete results. The other message kinds use the literals 0, 1 and 3.
	 */
	private final int DELGOOD = 2;

	private RelativeLayout contactLayout;

	/**
	 * Index-aligned URL lists rebuilt on each bind: thumbnails in smallList, source images in
	 * bigList. A grid position selects the same photo in both.
	 */
	private ArrayList<String> bigList, smallList;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Load result: a null model shows the load-failed state, and an empty model shows the
			// "goods info not exist" message. Only a real model binds the views.
			switch (msg.what) {
			case 0:
				if (goodsDetailModel == null) {
					OldGoodsDetailActivity.this.onFirstLoadDataFailed();
				} else {
					if (goodsDetailModel.isEmpty()) {
						onFirstLoadNoData(R.string.goods_info_not_exist, 0);
					} else {
						OldGoodsDetailActivity.this.onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
			case DELGOOD:
				// Closes the progress dialog that delGood opened. Code 100 then finishes the
				// screen, and every other code leaves it open with a toast. -1 gets the
				// network-error message, and unlisted codes fall back to the delete-failed
				// message.
				TipUtils.dismissProgressDialog();
				int del_code = msg.arg1;
				switch (del_code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;
			// Favourite result: 100 success, 101 and unlisted codes failure, 103 unknown error, -1
			// network error. Code 104 has its own collect_re message.
			case 1:
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			// Promotion result: on 100 it opens TopPublishActivity with typestr "3", the decoded
			// title and the order_num that toTop stored before posting. Other codes only show a
			// toast; 104 uses the car_have string.
			case 3:
				int top_code = msg.arg1;
				switch (top_code) {
				case 100:
					String type = getString(R.string.second_item);
					Intent intent = new Intent();
					intent.putExtra("typestr", "3");
					intent.putExtra("title", DecodeUtils.decode(goodsDetailModel.getTitle()));
					intent.putExtra("order_num", order_num);
					intent.putExtra("type", type);
					intent.setClass(context, TopPublishActivity.class);
					startActivity(intent);
					break;
				case 101:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.car_have);
					break;
				default:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
		// The id is read here, before any load runs. It is normalised to "" so the detail and
		// delete requests never receive null.
		oldGoodsIDStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(oldGoodsIDStr)) {
			oldGoodsIDStr = "";
		}
		Log.i("anan", "id====" + oldGoodsIDStr);
		shareTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		is_user_center = getIntent().getBooleanExtra("is_center", false);
		// Makes the top bar full screen width with the fixed height_base_top dimension. The "more"
		// drawable marks the right-hand button that opens the favourite/share menu.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.goods_detail_info);
	}

	@Override
	protected void initView() {
		// The inflated detail layout is appended to the base container. The fields below are
		// looked up in that view, not in the activity's root.
		View view = View.inflate(context, R.layout.activity_goods_detail, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_goods_dt_name);
		publishtimeTextView = (TextView) view.findViewById(R.id.tv_goods_dt_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_goods_dt_price);
		areaTextView = (TextView) view.findViewById(R.id.tv_goods_dt_area);
		infoTextView = (TextView) view.findViewById(R.id.tv_goods_dt_info);
		userNameTextView = (TextView) view.findViewById(R.id.tv_goods_detail_user_name);
		phoneTextView = (TextView) view.findViewById(R.id.tv_goods_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_goods_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_goods_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_goods_share);
		gridView = (GridView) view.findViewById(R.id.gv_goods_img);
		contactLayout = (RelativeLayout) view.findViewById(R.id.ll_bottom);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// onLoad and every onResume both fetch the detail. Returning from another screen, such as
		// the edit screen, therefore reloads and rebinds the data.
		getGoodsDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getGoodsDetail();
	}

	/**
	 * 联网获取二手物品数据
	 */
	private void getGoodsDetail() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a new thread because it is a blocking network call. The model field is
				// assigned before message 0 is sent, so the handler sees this request's result.
				String result = SecondHandDataManage.getGoodsModel(oldGoodsIDStr);
				Log.i("chen", "二手详情结果==" + result);
				goodsDetailModel = ModelUtils.getModel("code", "Result", 
						GoodsDetailModel.class, result);
				if (goodsDetailModel != null) {
					Log.i("chen", "审核状态==" + goodsDetailModel.getState());
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * 删除物品
	 */
	private void delGood() {
		// The progress dialog opens on the main thread before the request starts. It is closed
		// only in the handler's DELGOOD case, which runs for every response code.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SecondHandDataManage.deleteOldGoodsInfo(oldGoodsIDStr);
				// The parsed response code travels in arg1, and the handler's DELGOOD switch maps
				// it to a toast.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = DELGOOD;
				handler.sendMessage(msg);
			}
		}).start();
	}


	

	/**
	 * Asks the server for a promotion order number for this item with type "3". Every path posts
	 * exactly one what=3 message carrying the response code: after a successful parse, after a
	 * JSON error, or when the response is empty. The order number is assigned only when the JSON
	 * parses and has "result".
	 */
	private void toTop() {
		Log.i("anan", "list===" + (list == null ? 0 : list.size()) + "list++++++++++" + list);
		new Thread(new Runnable() {
			@Override
			public void run() {

				String data = SystemDataManage.getTopOrderNum(goodsDetailModel.getOldGoodsID(),
						"3");
				Log.i("chen", "二手物品推广===data" + data);
				int code = JsonParse.getResponceCode(data);
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.arg1 = code;
				if (!TextUtils.isEmpty(data)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(data);
						order_num = jsonObject.getString("result");
						Log.i("chen", "二手物品推广order_num===" + order_num);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				} else {
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	
	/**
	 * A confirmation dialog that cannot be cancelled, so only its two buttons close it. Only the
	 * confirm button starts the delete.
	 */
	protected void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.huahan_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The dialog is the screen width minus 30dp. For example, a 1080px-wide screen at density
		// 3 gives 1080 − 90 = 990px.
		attributes.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(attributes);

		TextView textView = ViewHelper.getView(view, R.id.tv_tip_content);
		textView.setText(R.string.is_del_car);
		TextView cancleTextView = ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();
				delGood();

			}
		});

		cancleTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		dialog.show();
	}

	private void setValuesByModel() {
		// The new ArrayList is replaced at once by getPhoto(), so list and the adapter's data may
		// be null. The loop below checks for that.
		list = new ArrayList<GoodsImageModel>();
		list = goodsDetailModel.getPhoto();
		adapter = new OldGoodsDtGridAdatper(context, list);
		gridView.setAdapter(adapter);

		// Every server string is URL-decoded before display. The price and area go into format
		// resources and then through Html.fromHtml, so those resources can carry markup.
		titleTextView.setText(URLDecoder.decode(goodsDetailModel.getTitle()));
		publishtimeTextView.setText(context.getString(R.string.publish_time)
				+ DateUtils.getDate(context, URLDecoder.decode(goodsDetailModel.getAddTime())));
		String price = String.format(context.getString(R.string.old_goods_price),
				URLDecoder.decode(goodsDetailModel.getPrice()));
		priceTextView.setText(Html.fromHtml(price));
		String area = String.format(context.getString(R.string.item_dt_area),
				URLDecoder.decode(goodsDetailModel.getAreaName()));
		areaTextView.setText(Html.fromHtml(area));
		infoTextView.setText(URLDecoder.decode(goodsDetailModel.getGoodsDesc()));
		userNameTextView.setText(URLDecoder.decode(goodsDetailModel.getContact()));
		phoneTextView.setText(URLDecoder.decode(goodsDetailModel.getContactPhone()));
		shareTextView.setText(Html.fromHtml(context.getString(R.string.share_friend_integer)));
		
		// Both lists are recreated on every bind so that reloads from onResume do not add
		// duplicate URLs.
		smallList = new ArrayList<String>();
        bigList = new ArrayList<String>();

		
		// 从个人中心进入时显示推广、修改、删除操作
		if (is_user_center) {
			contactLayout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			if (goodsDetailModel.getState().equals("1")) {
				addBottomToContainer(3);
				tab1MainBaseTextView.setText(R.string.extension);
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_to_top), null,
						null);
				tab2MainBaseTextView.setText(R.string.amendment);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_tv_edit), null,
						null);
				tab3MainBaseTextView.setText(R.string.del);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.selector_tv_del), null,
						null);
				tab1MainBaseTextView.setOnClickListener(this);
				tab2MainBaseTextView.setOnClickListener(this);
				tab3MainBaseTextView.setOnClickListener(this);

			}
		}
		// For each photo, the decoded thumbnail and the decoded source image are appended at the
		// same index, matching the grid order that the adapter gets from the same list.
		if (list != null) {
			for (GoodsImageModel model : list) {
				smallList.add(DecodeUtils.decode(model.getThumb_img()));
				Log.i("anan", "image url is=====" + model.getThumb_img() + "===" + model.getBig_img());
				bigList.add(DecodeUtils.decode(model.getSource_img()));
			}
		}
		
		
		
	
	}
	
	/**
	 * 添加收藏
	 */
	private void addCommonCollect() {
		// The favourite request is sent with type "3", the raw title and the first photo's raw
		// (undecoded) thumbnail, or "" when there are no photos. The user id comes from the stored
		// user info.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String logo_id = goodsDetailModel.getOldGoodsID();
				String title = goodsDetailModel.getTitle();
				String imagePath = list == null || list.isEmpty() ? "" : list.get(0).getThumb_img();
				String user_id = UserInfoUtils.getUserParam(context, "user_id");
				String type_str = "3";
				String result = CommonDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享给好友
		case R.id.tv_goods_share:
			// The title and description are decoded for sharing. The key id with type "3"
			// identifies the item.
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(DecodeUtils.decode(goodsDetailModel.getTitle()));
			shareModel.setContent(DecodeUtils.decode(goodsDetailModel.getGoodsDesc()));
			shareModel.setKeyID(goodsDetailModel.getOldGoodsID());
			shareModel.setTypeID("3");
			// The share image is the first photo's decoded thumbnail path appended to
			// ConstantParam.IP; an item without photos is shared without an image.
			if (goodsDetailModel.getPhoto() != null && !goodsDetailModel.getPhoto().isEmpty())
				shareModel.setImageUrl(ConstantParam.IP + DecodeUtils.decode(goodsDetailModel.getPhoto().get(0).getThumb_img()));
			shareModel.setImageBitmap(null);
			// Share links point to the OldGoods.aspx page under Share_URL. The image bitmap is
			// cleared so only the URL is used.
			shareModel.setLinkUrl(ConstantParam.Share_URL + "OldGoods.aspx");
			ShareUtils.showShareMenu(this,shareModel);
			
			break;
		case R.id.tv_goods_detail_sms:
			// SMS and call both use the decoded contact phone. ACTION_DIAL opens the dialer with
			// the number filled in and does not place the call itself.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:" + URLDecoder.decode(goodsDetailModel.getContactPhone())));
			startActivity(smsIntent);
			break;
		case R.id.tv_goods_detail_call:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + URLDecoder.decode(goodsDetailModel.getContactPhone())));
			startActivity(callIntent);

			break;
		// 更多菜单：收藏、分享
		case R.id.ll_base_top_more:
			// The menu opens only once a model exists. Positions follow the more_list array: 0
			// adds a favourite and 1 shares, using the same share fields as the share button.
			if (goodsDetailModel == null)
				break;
			List<String> more_list = new ArrayList<String>();
			more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list, new OnPublishItemClickListener() {
				@Override
				public void onPublishItemClick(int position) {
					switch (position) {
					case 0:
						// Favouriting needs a logged-in user and a non-empty item id. In any other
						// case the user gets the not-logged-in toast and is sent to LoginActivity.
						if (UserInfoUtils.isLogin(context) && goodsDetailModel != null 
								&& !TextUtils.isEmpty(goodsDetailModel.getOldGoodsID())) {
							addCommonCollect();
						}
						else {
							TipUtils.showToast(context, R.string.unlogin_yet);
							Intent intent = new Intent(context, LoginActivity.class);
							startActivity(intent);

						}
						break;
					case 1:
						ShareModel shareModel = new ShareModel();
						shareModel.setTitle(DecodeUtils.decode(goodsDetailModel.getTitle()));
						shareModel.setContent(DecodeUtils.decode(goodsDetailModel.getGoodsDesc()));
						shareModel.setKeyID(goodsDetailModel.getOldGoodsID());
						shareModel.setTypeID("3");
						if (goodsDetailModel.getPhoto() != null && !goodsDetailModel.getPhoto().isEmpty())
							shareModel.setImageUrl(ConstantParam.IP + DecodeUtils.decode(goodsDetailModel.getPhoto().get(0).getThumb_img()));
						shareModel.setImageBitmap(null);
						shareModel.setLinkUrl(ConstantParam.Share_URL + "OldGoods.aspx");
						ShareUtils.showShareMenu(OldGoodsDetailActivity.this,shareModel);
						break;

					default:
						break;
					}

				}
			});
			break;
			
		case R.id.tv_main_base_tab1:
			// Promotion tab: an item whose istop is "1" gets the top_can_use toast instead of a
			// new order request.
			if (goodsDetailModel.getIstop().equals("1")) {
				TipUtils.showToast(context, R.string.top_can_use);
			} else {
				toTop();
			}
			break;
		case R.id.tv_main_base_tab2:
			Intent editIntent = new Intent();
			// The whole model goes to the edit screen as an extra. When the user comes back,
			// onResume reloads the detail.
			editIntent.putExtra("model", goodsDetailModel);
			editIntent.setClass(context, PersonEditOldGoodActivity.class);
			startActivity(editIntent);
			
			break;
		case R.id.tv_main_base_tab3:
			// Deleting always goes through the confirmation dialog first.
			showDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position is passed as "posi" together with both URL lists, which share the
		// grid's indexing.
		Intent intent = new Intent(this, ImageBrowerActivity.class);
		Log.i("anan", "position is===" + position);
		intent.putExtra("list", smallList);
		intent.putExtra("big", bigList);
		intent.putExtra("posi", position);
		startActivity(intent);
	}


}
