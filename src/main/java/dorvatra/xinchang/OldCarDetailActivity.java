/*
 * Shows the detail page of one second-hand car listing, named by the "id" extra. A visitor can
 * share, text, call or collect the listing; when the page is opened with "is_center", the owner
 * can instead promote, edit or delete it. Each network call runs on a new Thread and posts a
 * Message to the single handler, whose what value picks the branch: 0 for the loaded detail, 1 for
 * collect, 2 for delete and 3 for promotion, with the server code in arg1. The model field is
 * filled by getCarDetail and read by the later actions. Detail is fetched in onLoad and again in
 * every onResume, so the page reloads whenever it comes back to the front, for example after the
 * edit or promotion screen closes.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.data.SystemDataManage;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.imp.OnWindowImageClickListener;
import dorvatra.xinchang.model.CarDetialModel;
import dorvatra.xinchang.model.CarImageModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;
import dorvatra.xinchang.view.TextViewPager;

public class OldCarDetailActivity extends MainBaseActivity implements View.OnClickListener {
	/**
	 * Parsed listing. It is null until the first response arrives, and stays null when parsing
	 * fails, which is what the handler's case 0 checks first.
	 */
	private CarDetialModel model;
	private TextView titleTextView, timeTextView;
	private TextView priceTextView, areaTextView;
	private TextView buytimeTextView, brandTextView;
	private TextView mileTextView, colorTextView;
	private TextView gearboxTextView;
	private TextView callTextView, smsTextView;
	private TextView detailTextView;
	private TextView shareTextView;
	private TextView userNameTextView;
	private TextView phoneTextView;
	/**
	 * Thumbnail and source image URLs, built in the same order so that one position indexes both.
	 * They stay null until setValuesByModel runs.
	 */
	private ArrayList<String> smallList, bigList;
	private TextViewPager viewPager;
	/**
	 * Falls back to "" when the extra is missing, so the detail request gets an empty id rather
	 * than null.
	 */
	private String oldcaridstr = "";
	/**
	 * True when the page is opened from the owner's own list. It switches the bottom bar from the
	 * contact buttons to promote, edit and delete tabs.
	 */
	private boolean is_user_center;
	private RelativeLayout contactLayout;
	/**
	 * Filled from the "result" field of the promotion reply. If that field can't be read, it keeps
	 * its previous value.
	 */
	private String order_num = "";
	/**
	 * Type code passed to TopPublishActivity. The same "2" is written literally in the promotion,
	 * collect and share calls.
	 */
	private String typestr = "2";
	private final int DELETEOLDCAR = 2;
	/**
	 * Runs on the main thread and is the only place views and toasts are touched after a worker
	 * thread finishes. The what values must match those set in the worker Runnables.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 获取数据失败
				if (model == null) {
					onFirstLoadDataFailed();
				}
				// 此信息不存在
				else if (model.isEmpty()) {
					onFirstLoadNoData(R.string.car_info_not_exist, 0);
				}
				// 获取数据成功
				else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case 1:
				// arg1 comes from JsonParse.getResponceCode. 100 means success, 101 failure, 104
				// already collected, 103 unknown error and -1 network error; any other code also
				// shows the failure toast.
				int code = msg.arg1;
				switch (code) {
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			case DELETEOLDCAR:
				// The progress dialog opened by deleteOldCar is dismissed before any code is
				// checked, so it closes whatever the result is.
				TipUtils.dismissProgressDialog();
				int d_code = msg.arg1;
				switch (d_code) {
				case 100:
					TipUtils.showToast(context, R.string.delete_success);
					// The page closes only after a successful delete, since the listing no longer
					// exists.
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
			case 3:
				int top_code = msg.arg1;
				switch (top_code) {
				case 100:
					// The worker assigns order_num before it sends this message, so the value put
					// in the intent is the one from this reply.
					Intent intent = new Intent();
					String type = getString(R.string.oldcar);
					intent.setClass(context, TopPublishActivity.class);
					intent.putExtra("typestr", typestr);
					intent.putExtra("title", DecodeUtils.decode(model.getTitle()));
					intent.putExtra("order_num", order_num);
					intent.putExtra("type", type);
					startActivity(intent);

					break;
				case 101:
					TipUtils.showToast(context, R.string.to_top_fail);
					break;
				case 104:
					TipUtils.showToast(context, R.string.car_have);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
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
	protected void initListeners() {
		// moreBaseLayout must carry the id ll_base_top_more for onClick to route its taps to the
		// more menu.
		moreBaseLayout.setOnClickListener(this);
		smsTextView.setOnClickListener(this);
		callTextView.setOnClickListener(this);
		viewPager.setOnWindowImageClickListener(new OnWindowImageClickListener() {
			@Override
			public void onWindowImageClick(int position) {
				// Passes both URL lists and the tapped index. Before setValuesByModel has run, the
				// lists are still null.
				Intent intent = new Intent(OldCarDetailActivity.this, ImageBrowerActivity.class);
				Log.i("kai", "position is===" + position);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);
			}
		});
		shareTextView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		is_user_center = getIntent().getBooleanExtra("is_center", false);
		oldcaridstr = getIntent().getStringExtra("id");
		// Covers both a missing extra (null) and an empty one.
		if (TextUtils.isEmpty(oldcaridstr)) {
			oldcaridstr = "";
		}
		Log.i("mira", "id====" + oldcaridstr);

		// Top bar spans the full screen width, with its height taken from the height_base_top
		// dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.car_detail_info);
	}

	@Override
	protected void initView() {
		// Every detail view is looked up in this inflated layout, which is then placed inside the
		// base container.
		View view = View.inflate(context, R.layout.activity_car_detial, null);
		titleTextView = (TextView) view.findViewById(R.id.tv_car_dt_name);
		timeTextView = (TextView) view.findViewById(R.id.tv_car_dt_time);
		priceTextView = (TextView) view.findViewById(R.id.tv_car_dt_price);
		areaTextView = (TextView) view.findViewById(R.id.tv_car_dt_area);
		buytimeTextView = (TextView) view.findViewById(R.id.tv_car_dt_buytime);
		brandTextView = (TextView) view.findViewById(R.id.tv_car_dt_brand);
		mileTextView = (TextView) view.findViewById(R.id.tv_car_dt_mile);
		gearboxTextView = (TextView) view.findViewById(R.id.tv_car_dt_gearbox);
		colorTextView = (TextView) view.findViewById(R.id.tv_car_dt_color);
		detailTextView = (TextView) view.findViewById(R.id.tv_car_dt_info);
		userNameTextView = (TextView) view.findViewById(R.id.tv_car_detail_user_name);
		phoneTextView = (TextView) view.findViewById(R.id.tv_car_detail_user_phone);
		smsTextView = (TextView) view.findViewById(R.id.tv_car_detail_sms);
		callTextView = (TextView) view.findViewById(R.id.tv_car_detail_call);
		shareTextView = (TextView) view.findViewById(R.id.tv_car_share);
		viewPager = (TextViewPager) view.findViewById(R.id.tvp_car_detail_photo);
		contactLayout = (RelativeLayout) view.findViewById(R.id.ll_bottom);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getCarDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means that edits made on OldCarEditActivity show up when the user
		// returns.
		getCarDetail();
	}

	private void getCarDetail() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Blocking network call, kept off the main thread. ModelUtils maps the reply into
				// CarDetialModel using the "code" and "Result" keys.
				String result = SecondHandDataManage.getCarDetail(oldcaridstr);
				Log.i("jolan", "获取的详细信息是====" + result);
				model = ModelUtils.getModel("code", "Result", CarDetialModel.class, result);
				// Case 0 is sent whatever the outcome; the handler tells failure, empty and
				// success apart by the state of model.
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	private void editToTop() {
		new Thread(new Runnable() {
			public void run() {
				// model.getOldcarid() needs a loaded model. This is reached only from the owner
				// tab, which exists only after setValuesByModel has run.
				String result = SystemDataManage.getTopOrderNum(model.getOldcarid(), "2");
				Message msg = handler.obtainMessage();
				// The code is read before the body is parsed. A message goes out on every path
				// (parsed, JSON error or empty result), so the UI always reacts.
				int code = JsonParse.getResponceCode(result);
				Log.i("kai", "二手车推广result===" + result);
				msg.what = 3;
				msg.arg1 = code;
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						// getString throws when "result" is absent. The catch branch still sends
						// the code, with order_num unchanged.
						order_num = jsonObject.getString("result");
						Log.i("kai", "二手车推广order_num===" + order_num);
						handler.sendMessage(msg);
					} catch (JSONException e) {
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				} else {
					handler.sendMessage(msg);
				}

			};
		}).start();
	}

	private void deleteOldCar() {
		// Shown on the UI thread before the worker starts; it is dismissed in the handler's
		// DELETEOLDCAR branch.
		TipUtils.showProgressDialog(context, R.string.deleting);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = SecondHandDataManage.deleteOldCarInfo(model.getOldcarid());
				int code = JsonParse.getResponceCode(result);
				Log.i("kai", "删除信息结果===" + result);
				Message msg = handler.obtainMessage();
				msg.arg1 = code;
				msg.what = DELETEOLDCAR;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void setValuesByModel() {
		// Server fields arrive URL-encoded. The one-argument URLDecoder.decode uses the platform
		// default charset.
		titleTextView.setText(java.net.URLDecoder.decode(model.getTitle()));
		timeTextView.setText(context.getString(R.string.publish_time)
				+ DateUtils.getDate(context, java.net.URLDecoder.decode(model.getAddtime())));
		String price = java.net.URLDecoder.decode(model.getPrice());
		// The decoded value is inserted into the resource template with String.format.
		// Html.fromHtml then renders any markup the template contains, such as colouring the
		// price.
		price = String.format(context.getString(R.string.car_dt_price), price);
		priceTextView.setText(Html.fromHtml(price));
		String area = java.net.URLDecoder.decode(model.getAreaname());
		area = String.format(context.getString(R.string.item_dt_area), area);
		areaTextView.setText(Html.fromHtml(area));
		String buyyear = java.net.URLDecoder.decode(model.getBuyyear());
		buyyear = String.format(context.getString(R.string.buy_time), buyyear);
		buytimeTextView.setText(Html.fromHtml(buyyear));
		String brand = java.net.URLDecoder.decode(model.getBrandmodels());
		brand = String.format(context.getString(R.string.car_dt_barnd), brand);
		brandTextView.setText(Html.fromHtml(brand));
		String mile = java.net.URLDecoder.decode(model.getMileage());
		mile = String.format(context.getString(R.string.car_dt_mile), mile);
		mileTextView.setText(Html.fromHtml(mile));
		String gearbox = model.getIsauto();
		// Only "1" shows the automatic label; any other value shows manual.
		gearbox = String.format(context.getString(R.string.car_dt_gearbox),
				gearbox.equals("1") ? context.getString(R.string.auto) : context.getString(R.string.hand));
		gearboxTextView.setText(Html.fromHtml(gearbox));
		String color = java.net.URLDecoder.decode(model.getColor());
		color = String.format(context.getString(R.string.car_dt_color), color);
		colorTextView.setText(Html.fromHtml(color));
		detailTextView.setText(java.net.URLDecoder.decode(model.getCardesc()));
		userNameTextView.setText(java.net.URLDecoder.decode(model.getContact()));
		phoneTextView.setText(java.net.URLDecoder.decode(model.getContactphone()));
		shareTextView.setText(Html.fromHtml(context.getString(R.string.share_friend_integer)));
		viewPager.setDataToAdapter(model.getPtotostr());
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		// Owner view: the contact bar is hidden, the base bottom bar is cleared and the more
		// button is hidden. The three action tabs are added only when state is "1", so for any
		// other state the owner sees no actions.
		if (is_user_center) {
			contactLayout.setVisibility(View.GONE);
			bottomBaseLayout.removeAllViews();
			moreBaseLayout.setVisibility(View.INVISIBLE);
			if (model.getState().equals("1")) {
				// Adds three tabs to the bottom bar. Tab1 is promote, tab2 edit and tab3 delete,
				// matching the ids handled in onClick.
				addBottomToContainer(3);
				tab1MainBaseTextView.setText(R.string.extension);
				tab1MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
						R.drawable.selector_to_top), null, null);
				tab2MainBaseTextView.setText(R.string.amendment);
				tab2MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
						R.drawable.selector_tv_edit), null, null);
				tab3MainBaseTextView.setText(R.string.del);
				tab3MainBaseTextView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(
						R.drawable.selector_tv_del), null, null);
				tab1MainBaseTextView.setOnClickListener(this);
				tab2MainBaseTextView.setOnClickListener(this);
				tab3MainBaseTextView.setOnClickListener(this);
			}
		}
		// Both lists are appended in the same loop, so index i in smallList and in bigList refers
		// to the same photo. The browser depends on that when it receives posi.
		if (model.getPtotostr() != null) {
			for (CarImageModel imagemodel : model.getPtotostr()) {
				smallList.add(java.net.URLDecoder.decode(imagemodel.getThumb_img()));

				Log.i("kai", "image url is=====" + imagemodel.getThumb_img() + "===" + imagemodel.getBig_img());
				bigList.add(java.net.URLDecoder.decode(imagemodel.getSource_img()));
			}
		}
		viewPager.setDataToAdapter(model.getPtotostr());
		Log.i("mira", "photo===" + model.getPtotostr());
	}

	private void addCommonCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The collect entry stores the raw, still-encoded title and thumbnail, not the
				// decoded text shown on screen.
				String logo_id = model.getOldcarid();
				String title = model.getTitle();
				// Uses the first photo's thumbnail as the collect image, or "" for a listing
				// without photos.
				String imagePath = model.getPtotostr() == null || model.getPtotostr().isEmpty() ? ""
						: model.getPtotostr().get(0).getThumb_img();
				// The listing is stored against the logged-in user's id. The caller in onClick
				// checks the login beforehand.
				String user_id = UserInfoUtils.getUserParam(context, "user_id");
				String type_str = "2";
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

	protected void showDialog() {
		// Not cancelable, so back presses and outside taps are ignored; only the two buttons close
		// it.
		final Dialog dialog = new Dialog(this, R.style.huahan_dialog);
		dialog.setCancelable(false);
		View view = View.inflate(this, R.layout.dialog_black, null);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// Dialog width is the screen width minus 30dp, leaving a margin on both sides.
		attributes.width = ScreenUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30);
		dialog.getWindow().setAttributes(attributes);
		TextView textView = ViewHelper.getView(view, R.id.tv_tip_content);
		textView.setText(R.string.is_del_car);
		TextView cancleTextView = ViewHelper.getView(view, R.id.tv_check_cancle);
		TextView sureTextView = ViewHelper.getView(view, R.id.tv_check_sure);
		sureTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the delete starts, so the progress dialog appears
				// on its own.
				dialog.dismiss();
				deleteOldCar();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 分享
		case R.id.tv_car_share:
			ShareModel shareModel = new ShareModel();
			shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
			shareModel.setContent(DecodeUtils.decode(model.getCardesc()));
			shareModel.setKeyID(model.getOldcarid());
			shareModel.setTypeID("2");
			// Without photos no image URL is set. With photos, the first thumbnail is decoded and
			// prefixed with ConstantParam.IP to form an absolute address.
			if (model.getPtotostr() != null && !model.getPtotostr().isEmpty())
				shareModel.setImageUrl(ConstantParam.IP
						+ DecodeUtils.decode(model.getPtotostr().get(0).getThumb_img()));
			shareModel.setImageBitmap(null);
			shareModel.setLinkUrl(ConstantParam.Share_URL + "OldCar.aspx");
			ShareUtils.showShareMenu(this, shareModel);

			break;
		// 发送短信
		case R.id.tv_car_detail_sms:
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
			// ACTION_SENDTO with an smsto: URI opens a messaging app with the decoded contact
			// number already filled in.
			smsIntent.setData(Uri.parse("smsto:" + java.net.URLDecoder.decode(model.getContactphone())));
			startActivity(smsIntent);
			break;
		// 拨打电话
		case R.id.tv_car_detail_call:
			// ACTION_DIAL only opens the dialer with the number; the user still has to place the
			// call.
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:" + java.net.URLDecoder.decode(model.getContactphone())));
			startActivity(callIntent);
			break;
		// 更多
		case R.id.ll_base_top_more:
			List<String> more_list = new ArrayList<String>();
			// The positions match the more_list array order: 0 collects the listing and 1 shares
			// it. Any other position does nothing.
			more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list, new OnPublishItemClickListener() {
				@Override
				public void onPublishItemClick(int position) {
					switch (position) {
					case 0:
						// Visitors who are not logged in get a toast and are sent to LoginActivity
						// instead of collecting.
						if (UserInfoUtils.isLogin(context)) {
							// Guards against a tap before the detail has loaded, or after it
							// failed.
							if (model != null && !TextUtils.isEmpty(model.getOldcarid())) {
								addCommonCollect();
							}
						} else {
							TipUtils.showToast(context, R.string.unlogin_yet);
							Intent intent = new Intent(context, LoginActivity.class);
							startActivity(intent);
						}
						break;
					case 1:
						if (model != null && !TextUtils.isEmpty(model.getOldcarid())) {
							ShareModel shareModel = new ShareModel();
							shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
							shareModel.setContent(DecodeUtils.decode(model.getCardesc()));
							shareModel.setKeyID(model.getOldcarid());
							shareModel.setTypeID("2");
							if (model.getPtotostr() != null && !model.getPtotostr().isEmpty())
								shareModel.setImageUrl(ConstantParam.IP
										+ DecodeUtils.decode(model.getPtotostr().get(0).getThumb_img()));
							shareModel.setImageBitmap(null);
							shareModel.setLinkUrl(ConstantParam.Share_URL + "OldCar.aspx");
							ShareUtils.showShareMenu(OldCarDetailActivity.this, shareModel);
						}
						break;
					default:
						break;
					}
				}
			});
			break;
		case R.id.tv_main_base_tab1:
			// istop "1" means the listing is already promoted. A toast is shown and no promotion
			// request is sent.
			if (model.getIstop().equals("1")) {
				TipUtils.showToast(context, R.string.top_can_use);
				break;
			}
			editToTop();
			break;
		case R.id.tv_main_base_tab2:
			Intent editIntent = new Intent();
			// The loaded model is passed as an extra to OldCarEditActivity.
			editIntent.putExtra("model", model);
			editIntent.setClass(context, OldCarEditActivity.class);
			startActivity(editIntent);
			break;
		case R.id.tv_main_base_tab3:
			// The delete goes through the confirmation dialog; only its sure button calls
			// deleteOldCar.
			showDialog();
			break;
		}
	}

}
