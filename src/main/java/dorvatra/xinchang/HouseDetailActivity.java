/*
 * Shows the details of one house listing. The listing is fetched by id on a background thread and
 * handed to the main thread through one Handler. Both onResume and onLoad start the fetch. The
 * parsed result goes into the shared model field, which setValuesByModel renders and which the
 * later click actions (SMS, dial, share, collect, promote, edit, delete) read. When the screen is
 * opened with is_center set to true, it switches to an owner view. In that view the contact bar
 * and the more button are hidden, and for state 1 a three-tab promote, edit and delete bar is
 * added. Each worker posts a message: what selects the handler branch and arg1 carries the server
 * response code.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.HouseDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.imp.OnWindowImageClickListener;
import dorvatra.xinchang.model.HouseDetailModel;
import dorvatra.xinchang.model.HouseImageModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;
import dorvatra.xinchang.view.TextViewPager;

/**
 * The lint suppression covers the anonymous Handler field below, which as an inner class keeps an
 * implicit reference to this activity.
 */
@SuppressLint("HandlerLeak")
/** 房产详情 */
public class HouseDetailActivity extends MainBaseActivity implements OnClickListener {

	/**
	 * Bound in initView; only the SMS, call and share views get click listeners, the rest are
	 * filled by setValuesByModel.
	 */
	private TextView nameTextView, timeTextView, priceTextView, typeTextView,
			offerTypeTextView, areaTextView, heightTextView, addressTextView,
			descTextView, userNameTextView, phoneTextView, smsTextView,
			callTextView, shareTextView;

	/**
	 * Photo pager; tapping an image opens the image browser at that position.
	 */
	private TextViewPager viewPager;
	private HouseDetailModel model;
	/**
	 * houseID falls back to "0" when the extra is missing. user_id is reread on every resume and
	 * is "0" when no user is stored; it is sent with the collect request.
	 */
	private String houseID = "", user_id = "";
	/**
	 * Taken from the "is_center" extra (default false); true turns the screen into the owner view
	 * built in setValuesByModel.
	 */
	private boolean is_user_center;
	/**
	 * Handler what codes; 0 (detail loaded) and 1 (collect result) are used as literals instead.
	 */
	private final int DELETEHOUSEINFO = 2;
	private final int EDIT_TO_TOP = 3;
	/**
	 * Rebuilt on each successful load from each photo's thumbnail and source image, in the same
	 * order as the pager, so a pager position picks the same photo in both lists.
	 */
	private ArrayList<String> smallList, bigList;
	/**
	 * Written by the editToTop worker before it posts its message, then read by the EDIT_TO_TOP
	 * branch when the code is 100.
	 */
	private String order_num = "";
	/**
	 * Bottom contact bar, hidden in the owner view.
	 */
	private RelativeLayout contactLayout;

	@Override
	protected void initListeners() {
		// The base-class more button opens the collect/share popup, handled under ll_base_top_more
		// in onClick.
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {
			@Override
			public void onWindowImageClick(int position) {
				Intent intent = new Intent(HouseDetailActivity.this,
						ImageBrowerActivity.class);
				Log.i("chen", "position is===" + position);
				// The browser receives the thumbnail list as "list", the source list as "big" and
				// the tapped index as "posi".
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initValues() {
		// Sizes the top bar to the full screen width and the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ScreenUtils.getScreenWidth(context), getResources()
						.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		is_user_center = getIntent().getBooleanExtra("is_center", false);
		titleBaseTextView.setText(R.string.house_detail_info);
		houseID = getIntent().getStringExtra("id");
		// The fallback keeps the detail and delete requests from being sent with an empty id.
		if (TextUtils.isEmpty(houseID))
			houseID = "0";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading on resume means that after the collect action sends a logged-out user to
		// LoginActivity, the new user id is used on return.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id))
			user_id = "0";
		// Refetches on every resume, so returning from the edit screen shows the saved changes.
		getHouseDetail();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		// The base-class load hook reruns the same fetch.
		getHouseDetail();
	}

	@Override
	protected void initView() {
		// Inflated without a parent and then appended to the base container at the end of this
		// method.
		View view = View.inflate(context, R.layout.activity_house_detail, null);
		nameTextView = (TextView) view.findViewById(R.id.tv_house_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_house_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_house_price);
		typeTextView = (TextView) view.findViewById(R.id.tv_house_type);
		offerTypeTextView = (TextView) view
				.findViewById(R.id.tv_house_offer_type);
		areaTextView = (TextView) view.findViewById(R.id.tv_house_area);
		heightTextView = (TextView) view.findViewById(R.id.tv_house_height);
		addressTextView = (TextView) view.findViewById(R.id.tv_house_address);
		descTextView = (TextView) view.findViewById(R.id.tv_house_desc);
		userNameTextView = (TextView) view
				.findViewById(R.id.tv_house_detail_user_name);
		phoneTextView = (TextView) view
				.findViewById(R.id.tv_house_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_house_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_house_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_house_share);
		viewPager = (TextViewPager) view
				.findViewById(R.id.tvp_house_detail_photo);
		contactLayout = (RelativeLayout) view.findViewById(R.id.ll_bottom);
		
		containerBaseLayout.addView(view);
	}
	
	/** 获取房产的详情 */
	private void getHouseDetail() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the main thread. model is assigned here and read only
				// after message 0 reaches the handler.
				String result = HouseDataManage.getHouseDetail(houseID);
				Log.i("chen", "获取的房产的详情是======" + result);
				// Parses the response with the "code" and "result" keys; a null model is treated
				// as a load failure in branch 0.
				model = ModelUtils.getModel("code", "result",
						HouseDetailModel.class, result);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/** 0：详情加载结果，1：收藏结果，2：删除结果，3：推广结果 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Runs for every message, which also closes the progress dialog opened by
			// addCommonCollect.
			dismissProgressDialog();
			switch (msg.what) {
			// Three outcomes: a null model reports a failed load, an empty model shows
			// house_info_not_exist, and otherwise the page is marked loaded and filled.
			case 0:
				if (model == null) {
					onFirstLoadDataFailed();
				} else {
					if (model.isEmpty()) {
						onFirstLoadNoData(R.string.house_info_not_exist, 0);
					} else {
						onFirstLoadSuccess();
						setValuesByModel();
					}
				}
				break;
			case 1:
				int code = Integer.valueOf(msg.arg1);
				// The response code is mapped as follows: -1 is a network error, 100 is success,
				// 104 means already collected, and anything else is a failure.
				if (code == -1) {
					showToast(R.string.net_error);
				} else if (code == 100) {
					showToast(R.string.collect_success);
				} else if (code == 104) {
					showToast(R.string.collect_re);
				} else {
					showToast(R.string.collect_fail);
				}
				break;
			case DELETEHOUSEINFO:
				// deleteHouseInfo opened its dialog through TipUtils, so it is closed through
				// TipUtils as well.
				TipUtils.dismissProgressDialog();
				int d_code = Integer.valueOf(msg.arg1);
				switch (d_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// After a successful delete the screen closes, since the listing no longer
					// exists.
					finish();
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 101:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				default:
					TipUtils.showToast(context, R.string.delete_fail);
					break;
				}
				break;
			case EDIT_TO_TOP:
				int top_code = msg.arg1;
				switch (top_code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					// On code 100 the promotion screen opens with typestr "1", the decoded title,
					// the house category label and the order number the worker stored.
					Intent intent = new Intent(context,
							TopPublishActivity.class);
					intent.putExtra("typestr", "1");
					intent.putExtra("title",
							DecodeUtils.decode(model.getTitle()));
					String type = getString(R.string.main_house);
					intent.putExtra("type", type);
					intent.putExtra("order_num", order_num);
					startActivity(intent);
					break;
				case 101:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.goods_have);
					break;
				default:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_base_top_more:
			// The popup does nothing until a listing has loaded, because both items read the
			// model.
			if (model == null)
				break;
			List<String> more_list = new ArrayList<String>();
			// Position 0 of this array collects the listing and position 1 shares it, matching the
			// switch below.
			more_list = Arrays.asList(getResources().getStringArray(
					R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {
						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:
								// Collecting needs a logged-in user; otherwise a toast is shown
								// and the login screen opens.
								if (UserInfoUtils.isLogin(context)) {
									addCommonCollect();
								} else {
									TipUtils.showToast(context,
											R.string.unlogin_yet);
									Intent intent = new Intent(context,
											LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								ShareModel shareModel = new ShareModel();
								shareModel.setTitle(DecodeUtils.decode(model
										.getTitle()));
								shareModel.setContent(DecodeUtils.decode(model
										.getHousedesc()));
								// The share image is the first photo's thumbnail path prefixed
								// with ConstantParam.IP, set only when at least one photo exists.
								if (model.getPtotostr() != null && !model.getPtotostr().isEmpty())
									shareModel
											.setImageUrl(ConstantParam.IP
													+ DecodeUtils.decode(model
															.getPtotostr().get(0)
															.getThumb_img()));
								shareModel.setImageBitmap(null);
								shareModel.setKeyID(model.getHouseid());
								// "1" is the house category code, also sent by addCommonCollect
								// and editToTop.
								shareModel.setTypeID("1");
								shareModel
										.setLinkUrl(ConstantParam.Share_URL	+ "House.aspx");
								ShareUtils.showShareMenu(
										HouseDetailActivity.this, shareModel);
								break;
							default:
								break;
							}
						}
					});

			break;
		case R.id.tv_house_detail_sms:
			// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the URL-decoded
			// contact number.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			smsIntent.setData(Uri.parse("smsto:"
					+ URLDecoder.decode(model.getContacttel())));
			startActivity(smsIntent);
			break;
		case R.id.tv_house_detail_call:
			// ACTION_DIAL only fills the dialer with the number; the user still has to place the
			// call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:"
					+ URLDecoder.decode(model.getContacttel())));
			startActivity(callIntent);
			break;
		case R.id.tv_house_share:
			// Builds the same share content as popup item 1.
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
			shareModel.setContent(DecodeUtils.decode(model.getHousedesc()));
			shareModel.setKeyID(model.getHouseid());
			shareModel.setTypeID("1");
			if (model.getPtotostr() != null && !model.getPtotostr().isEmpty())
				shareModel.setImageUrl(ConstantParam.IP	+DecodeUtils.decode(model.getPtotostr().get(0).getThumb_img()));
			shareModel.setImageBitmap(null);
			shareModel.setLinkUrl(ConstantParam.Share_URL + "House.aspx");
			ShareUtils.showShareMenu(HouseDetailActivity.this, shareModel);
			break;
		// The tabs are wired only in the owner view for state 1. If istop is "1", a toast is shown
		// instead of requesting a new promotion order.
		case R.id.tv_main_base_tab1:
			if(model.getIstop().equals("1")){
				TipUtils.showToast(context, R.string.top_can_use);
			}else{
				editToTop();
			}
			break;
		case R.id.tv_main_base_tab2:
			Intent intent = new Intent();
			// The edit screen receives the loaded model as the "model" extra.
			intent.putExtra("model", model);
			intent.setClass(context, PersonHouseEditActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_main_base_tab3:
			showDialog();
			break;
		}
	}

	/** 删除确认对话框 */
	protected void showDialog() {
		final Dialog dialog = new Dialog(this, R.style.huahan_dialog);
		// Not cancelable, so the dialog closes only through one of its two buttons.
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow()
				.getAttributes();
		// Width is the screen width minus 30dp in pixels; for example, a 1080px screen at density
		// 3 gives 1080 − 90 = 990px.
		attributes.width = ScreenUtils
				.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(attributes);
		TextView textView = ViewHelper.getView(view, R.id.tv_tip_content);
		textView.setText(R.string.is_del_car);
		TextView cancleTextView = ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the delete request starts, so the progress dialog
				// replaces it.
				dialog.dismiss();
				deleteHouseInfo();
			}
		});
		cancleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 删除房产信息 */
	private void deleteHouseInfo() {
		// Closed in the DELETEHOUSEINFO branch of the handler.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HouseDataManage.deleteHouseInfo(houseID);
				Log.i("chen", "房产详情===" + result);
				// The parsed code goes in arg1; the handler reads -1 as a network error and 100 as
				// success.
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = HouseDetailActivity.this.DELETEHOUSEINFO;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/** 房产推广 */
	private void editToTop() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests a promotion order number for this house under category "1".
				String result = SystemDataManage.getTopOrderNum(
						model.getHouseid(), "1");
				Log.i("chen", "房产推广详情===" + result);
				int code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = HouseDetailActivity.this.EDIT_TO_TOP;

				// order_num is updated only when the body parses as JSON with a "result" field;
				// otherwise it keeps its previous value. Every path posts the message, so the
				// handler always gets a reply.
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						order_num = jsonObject.getString("result");
						Log.i("chen", "房产推广详情order_num===" + order_num);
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

	/** 加载数据成功后,再数据上显示 */
	private void setValuesByModel() {
		// Text fields come URL-encoded from the server and are decoded before display.
		nameTextView.setText(URLDecoder.decode(model.getTitle()));
		timeTextView.setText(context.getString(R.string.publish_time)
				+ DateUtils.getDate(context,
						URLDecoder.decode(model.getAddtime())));
		String type_str = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(type_str))
			type_str = "0";
		int type = Integer.valueOf(type_str);
		// The price template takes the raw price and the decoded unit, and Html.fromHtml renders
		// any markup in the template.
		String price = String.format(context
				.getString(R.string.house_info_price), model.getPrice(),
				DecodeUtils.decode(model.getPriceunit()));
		LoggerUtils.i("xiao", "price==" + model.getPrice() + "==" + type);
		priceTextView.setText(Html.fromHtml(price));
		String typeStr = String.format(
				context.getString(R.string.house_detail_type),
				URLDecoder.decode(model.getHousetypename()));
		typeTextView.setText(typeStr);
		String offer_type = String.format(
				context.getString(R.string.house_offfer_type),
				URLDecoder.decode(model.getSupplytypename()));
		offerTypeTextView.setText(offer_type);
		// The area is inserted without decoding, unlike the other text fields.
		String area = String.format(context.getString(R.string.house_area),
				model.getMeasurearea());
		areaTextView.setText(Html.fromHtml(area));
		String height = String.format(
				context.getString(R.string.house_height),
				URLDecoder.decode(model.getFloordesc()));
		heightTextView.setText(Html.fromHtml(height));
		String address = String.format(
				context.getString(R.string.house_address),
				URLDecoder.decode(model.getHouseaddress()));
		addressTextView.setText(address);
		descTextView.setText(URLDecoder.decode(model.getHousedesc()));
		userNameTextView.setText(URLDecoder.decode(model.getContactperson()));
		phoneTextView.setText(URLDecoder.decode(model.getContacttel()));
		shareTextView.setText(Html.fromHtml(context
				.getString(R.string.share_friend_integer)));
		// New lists on each load keep repeated resume loads from appending duplicate photos.
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		if (is_user_center) {
			// Owner view: hide the contact bar, clear the base bottom bar, and make the more
			// button invisible while keeping its space.
			contactLayout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			Log.i("chen", "房产state个人中心in===" + model.getState());
			 // Only state 1 gets the three tabs: promote, edit and delete. Any other state leaves
			 // the bottom bar empty.
			 if (Integer.valueOf(model.getState())==1) {
			Log.i("chen","执行之乐乐审核通过");
			addBottomToContainer(3);
			tab1MainBaseTextView.setText(R.string.extension);
			tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
			null, getResources().getDrawable(R.drawable.selector_to_top),
			null, null);
			tab2MainBaseTextView.setText(R.string.amendment);
			tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
			null, getResources().getDrawable(R.drawable.selector_tv_edit),
			null, null);
			tab3MainBaseTextView.setText(R.string.del);
			tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(
			null, getResources().getDrawable(R.drawable.selector_tv_del),
			null, null);
			// The three tabs share this activity's onClick, dispatched by the tv_main_base_tab
			// ids.
			tab1MainBaseTextView.setOnClickListener(this);
			tab2MainBaseTextView.setOnClickListener(this);
			tab3MainBaseTextView.setOnClickListener(this); }
		}
		if (model.getPtotostr() != null) {
			for (HouseImageModel houseImageModel : model.getPtotostr()) {
				// The thumbnail URL goes to smallList and the source URL to bigList, keeping the
				// two lists index-aligned.
				smallList.add(houseImageModel.getThumb_img());
				Log.i("chen", "image url is====="
						+ houseImageModel.getThumb_img() + "==="
						+ houseImageModel.getBig_img());
				bigList.add(houseImageModel.getSource_img());
			}
		}
		// The pager gets the same photo list that the browser lists were built from.
		viewPager.setDataToAdapter(model.getPtotostr());
	}

	/** 收藏 */
	private void addCommonCollect() {
		// Closed by the dismissProgressDialog call at the top of the handler.
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String logo_id = model.getHouseid(), title = model.getTitle(), image = "";
				// a house may have no photos
				if (model.getPtotostr() != null && !model.getPtotostr().isEmpty())
					image = model.getPtotostr().get(0).getSource_img();
				// A null or empty image path is sent as "".
				if (TextUtils.isEmpty(image))
					image = "";
				String type_str = "1";
				String result = CommonDataManage.addCommonCollect(logo_id,
						title, image, user_id, type_str);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				// Branch 1 of the handler turns arg1 into the collect toast.
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

}
