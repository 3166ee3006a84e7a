/*
 * Shows one sale item's details and lets the user buy, like, collect, share, comment on, locate or
 * call about it. Each onResume rereads the user id and fetches the details on a background thread,
 * which stores model and list and posts message 0; the handler then fills the views through
 * setValueByModel on the main thread. Collect and like requests also run on worker threads and
 * report their server result code to the handler as messages 1 and 2. For items with the "isms"
 * extra set to "1", a Timer posts TIMER_START each second to count down to the sale start, and
 * onStop cancels it.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;

import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import dorvatra.xinchang.adapter.SaleTopImageAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.SaleDataManage;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.SaleDetailModel;
import dorvatra.xinchang.model.SalePhotoModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.AssetUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.HtmlUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;

public class SaleDetailActivity extends MainBaseActivity implements
		View.OnClickListener {

	/**
	 * Shows the item photos through a SaleTopImageAdapter built from list once the details load.
	 */
	private ViewPager viewPager;
	// 现价、原价、立即购买、商品名称、评论、点赞、商铺名称、商铺简介、在这里、电话、时间
	private TextView nowpriceTextView, oldpriceTextView, buyTextView,
			gnTextView, commenTextView, likeTextView,
	snTextView, sbTextView, hereTextView, phoneTextView, timeTextView;
	/**
	 * giWebView renders the decoded group package HTML and goodsWebView the decoded group brief;
	 * both start hidden in initValues.
	 */
	private WebView giWebView ,goodsWebView;
	private ImageUtils imageUtils;
	/**
	 * nowprice holds the two-decimal current price passed to the order page; idStr comes from the
	 * "id" extra, with "0" when empty; user_id is reread each onResume, with "0" when no user is
	 * stored.
	 */
	private String nowprice, oldprice, idStr = "", user_id = "";
	private RelativeLayout shopRelativeLayout, groupRelativeLayout;
	private TextView groupBriefTextView;
	/**
	 * At most one countdown runs: a new one replaces the old in setValueByModel, and onStop
	 * cancels it.
	 */
	private Timer timer;
	/**
	 * Written by the worker threads and read on the main thread once message 0 arrives; null means
	 * the fetch or parse failed.
	 */
	private SaleDetailModel model;
	/**
	 * The model's photo list, assigned only when the model is non-empty; addCommonCollect reads
	 * its first entry.
	 */
	private List<SalePhotoModel>list;
	/**
	 * Seconds left until the sale starts, decremented on the Timer thread and read by the handler
	 * to draw the countdown.
	 */
	private int have_time = 0;
	private final int TIMER_START = 3;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	

	/**
	 * Every message first dismisses the progress dialog, then what selects the case: 0 for the
	 * details load, 1 for collect, 2 for like and TIMER_START for a countdown tick.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// A null model means the request or parse failed, an empty one means the item
				// doesn't exist, and only a non-empty one fills the views.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData(R.string.goods_info_no_exist, 0);
				} else {
					onFirstLoadSuccess();
					setValueByModel();
				}
				break;
			case 1://判断是否收藏成功
				// Server codes map to toasts: -1 network error, 100 success, 101 failure, 103
				// unknown error, 104 collect_re; any other code counts as failure.
				int code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.collect_re);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			case 2://判断是否点赞
				int code_like = msg.arg1;
				switch (code_like) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.like_success);
					
					// The count shown becomes the loaded praise_count plus one, e.g. "12" shows
					// 13; the model is not updated, so the display stays loaded count + 1 until
					// the next reload. A non-numeric count throws NumberFormatException.
					String praiseCount =  model.getPraise_count();
					int praiseNum = Integer.parseInt(praiseCount);
					int newNum = praiseNum+1;
					
					likeTextView.setText((newNum + ""));
						
					break;
				case 101:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.like_re);
					break;
				default:
					TipUtils.showToast(context, R.string.like_fail);
					break;
				}
				break;
			case TIMER_START://开售倒计时
				// Splits the remaining seconds into days, hours, minutes and seconds; e.g. 90061
				// gives d = 1, h = 1, m = 1, s = 1.
				int d = have_time / 3600 / 24;
				int h = (have_time - d * 3600 * 24) / 3600;
				int m = (have_time - d * 3600 * 24 - h * 3600) / 60;
				int s = have_time - d * 3600 * 24 - h * 3600 - m * 60;
				String time = String.format(context
						.getString(R.string.group_by_start_time), d, h, m, s);
				
				timeTextView.setText(Html.fromHtml(time));
				// When the countdown reaches zero the buy button gets its active colour and
				// listener back, undoing the disabled state set before the sale start.
				if(have_time == 0){
					buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
					buyTextView.setOnClickListener(SaleDetailActivity.this);
					timeTextView.setText(getString(R.string.buy_start_have));
				}
				break;
			}
		};
	};

	/**
	 * 初始化View事件
	 */
	@Override
	protected void initListeners() {
		// The buy button's listener set here may be removed later by setValueByModel when the item
		// is sold out, not yet on sale or ended.
		moreBaseLayout.setOnClickListener(this);
		buyTextView.setOnClickListener(this);
		hereTextView.setOnClickListener(this);
		phoneTextView.setOnClickListener(this);
		shopRelativeLayout.setOnClickListener(this);
		groupRelativeLayout.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(this);
		commenTextView.setOnClickListener(this);
		likeTextView.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.detail_info);
		resetTopWithDrawable(R.drawable.selector_tv_more);
		// A missing or empty "id" extra is sent to the server as "0".
		idStr = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(idStr)) {
			idStr = "0";
		}
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		giWebView.setVisibility(View.GONE);
		goodsWebView.setVisibility(View.GONE);
		
		// This client only calls through, so the package view keeps the GONE state set above.
		giWebView.setWebViewClient(new WebViewClient(){
		    @Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		
		// The brief view stays hidden until its page finishes loading, so it is not shown empty.
		goodsWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				goodsWebView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 实例化view
	 */
	@Override
	protected void initView() {
		// Sizes the top bar to the full screen width and the base top height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_special_sale_detail, null);

		viewPager = getView(view, R.id.viewpager);
		nowpriceTextView = (TextView) view
				.findViewById(R.id.tv_sale_detail_now_price);
		oldpriceTextView = (TextView) view
				.findViewById(R.id.tv_sale_detail_old_price);
		buyTextView = (TextView) view.findViewById(R.id.tv_sale_detail_buy);
		gnTextView = (TextView) view.findViewById(R.id.tv_sale_detail_goods_name);

		goodsWebView = (WebView) view.findViewById(R.id.tv_sale_detail_goods_biref);
		commenTextView = (TextView) view.findViewById(R.id.tv_sale_detail_comment);
		likeTextView = (TextView) view.findViewById(R.id.tv_sale_detail_like);
		snTextView = (TextView) view
				.findViewById(R.id.tv_sale_detail_shop_name);
		sbTextView = (TextView) view
				.findViewById(R.id.tv_sale_detail_shop_biref);
		hereTextView = (TextView) view.findViewById(R.id.tv_sale_detail_here);
		phoneTextView = (TextView) view.findViewById(R.id.tv_sale_detail_phone);
		timeTextView = (TextView) view.findViewById(R.id.tv_sale_detail_time);
		shopRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.rl_sale_detail_shopinfo);
		groupRelativeLayout = (RelativeLayout) view
				.findViewById(R.id.rl_sale_detail_grouppackage);
		giWebView = (WebView) view.findViewById(R.id.wv_sale_detail);
		groupBriefTextView = getView(view,R.id.tv_group_brief);

		containerBaseLayout.addView(view);
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	// onResume时刷新数据
	protected void onResume() {
		super.onResume();
		// Rereading the user id on every resume makes a login done on another screen count here;
		// the detail reload that follows also restarts any countdown cancelled in onStop.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if(TextUtils.isEmpty(user_id)){
			user_id= "0";
		}
		getNetookShopGroupGoodsDetails();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The more menu offers two actions: position 0 collects the item, which needs a login and
		// loaded details, and position 1 shares it.
		case R.id.ll_base_top_more:
			List<String> more_list = new ArrayList<String>();
			more_list = Arrays
					.asList(getResources().getStringArray(R.array.more_list));
			WindowUtils.showPublishWindow(topBaseLayout, more_list,
					new OnPublishItemClickListener() {

						@Override
						public void onPublishItemClick(int position) {
							switch (position) {
							case 0:
								if (UserInfoUtils.isLogin(context)) {
									if (model != null && !model.isEmpty()) {
										addCommonCollect();
									} else {
										TipUtils.showToast(context,
												R.string.net_error);
									}
								} else {
									TipUtils.showToast(context,
											R.string.unlogin_yet);
									Intent intent = new Intent(context,
											LoginActivity.class);
									startActivity(intent);
								}
								break;
							case 1:// 分享
								if (model != null && !model.isEmpty()) {
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils.decode(model.getGoodsName()));
									String info =HtmlUtils.delHTMLTag(DecodeUtils
											.decode(model.getGoodsInfo()));
									// The share text is the decoded goods info with HTML tags
									// removed, cut to its first 30 characters.
									if(info.length()>30){
										info = info.substring(0, 30);
									}

									shareModel.setContent(info);
									// The share image is the first photo's thumbnail, joined to
									// the server address; an item without photos shares no image.
									shareModel
											.setImageUrl(model.getPhoto().isEmpty() ? "" : ConstantParam.IP
													+ DecodeUtils.decode(model
															.getPhoto().get(0)
															.getThumb_img()));
									shareModel.setKeyID(model.getID());
									// Type "8" is the same type value addCommonCollect sends.
									shareModel.setTypeID("8");
									shareModel.setImageBitmap(null);
									shareModel.setLinkUrl(ConstantParam.Share_URL + getString(R.string.share_sale));
									ShareUtils.showShareMenu(SaleDetailActivity.this, shareModel);
								} else {
									TipUtils.showToast(context,
											R.string.net_error);
								}
								break;
							}
						}
					});
			break;
		case R.id.tv_sale_detail_buy:// 立即购买，跳转至订单填写页面
			// The "isms" extra defaults to "0" and is passed on to the order page; setValueByModel
			// also uses it to pick the countdown mode.
			String isms = getIntent().getStringExtra("isms");
			if(TextUtils.isEmpty(isms)){
				isms="0";
			}
			if (UserInfoUtils.isLogin(context)) {
				Intent submitIntent = new Intent(this, SaleOrderSubmitActivity.class);
				// Reads model directly, passing the item id, formatted current price, decoded name
				// and phone, and the integral under the key "integer".
				submitIntent.putExtra("id", model.getID());
				submitIntent.putExtra("price_item", nowprice);  //获取的现价格
				submitIntent.putExtra("goods_name", URLDecoder.decode(model
						.getGoodsName()));
				submitIntent.putExtra("shop_phone", URLDecoder.decode(model
						.getShopPhone()));
				submitIntent.putExtra("integer", model.getIntegral());//返回积分
				submitIntent.putExtra("isms", isms);
				startActivity(submitIntent);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent logIntent = new Intent(this, LoginActivity.class);
				startActivity(logIntent);
			}
			break;
		case R.id.tv_sale_detail_like:// 点赞
			if (UserInfoUtils.isLogin(context)) {
				addGroupGoodsGreat();
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_sale_detail_comment:// 评论
			if (UserInfoUtils.isLogin(context)) {
				Intent commIntent = new Intent(this, SaleCommentListActivity.class);
				commIntent.putExtra("id", model.getID());
				// The comment list is opened with this item's id and type "10".
				commIntent.putExtra("type", "10");
				startActivity(commIntent);
			} else {
				TipUtils.showToast(context,R.string.unlogin_yet);
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.rl_sale_detail_shopinfo:// 商铺页面
			Intent shopIntent = new Intent(this, ShopInfoActivity.class);
			// The shop page gets the shop id and the item's coordinates.
			shopIntent.putExtra("id", model.getShopID());
			shopIntent.putExtra("lo", model.getLo());
			shopIntent.putExtra("la", model.getLa());
			startActivity(shopIntent);
			break;
		case R.id.tv_sale_detail_here:// 在哪里
			Intent mapIntent = new Intent(this, ScenicMapActivity.class);
			mapIntent.putExtra("name", URLDecoder.decode(model.getGoodsName()));
			mapIntent.putExtra("la", model.getLa());
			mapIntent.putExtra("lo", model.getLo());
			
			startActivity(mapIntent);
			break;
		case R.id.tv_sale_detail_phone:// 电话
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with the decoded shop phone filled in; no call is
			// placed from here.
			callIntent.setData(Uri.parse("tel:"+URLDecoder.decode(model.getShopPhone())));
			startActivity(callIntent);
			break;
		case R.id.rl_sale_detail_grouppackage:// 套餐详情
			Intent packageIntent = new Intent();
			// The goods info is passed still encoded, unlike the name and phone elsewhere, which
			// are decoded first.
			packageIntent.putExtra("group_package", model.getGoodsInfo());
			packageIntent.setClass(this, SaleOrderDetailActivity.class);
			startActivity(packageIntent);
			
			break;
		default:
			break;
		}
	}

	/**
	 * Runs on the main thread after a successful load, fills every view from model, and then sets
	 * the buy button state from stock, the isms mode and the start and end times.
	 */
	private void setValueByModel() {
		
		viewPager.setAdapter(new SaleTopImageAdapter(context, list));
		
		likeTextView.setText(model.getPraise_count());
		// "#0.00" keeps two decimals and a leading zero, e.g. 12.5 gives "12.50" and 0.5 gives
		// "0.50"; a non-numeric price throws NumberFormatException.
		DecimalFormat df = new DecimalFormat("#0.00");
		double now = Double.parseDouble(model.getGroupPrice()); 
		nowprice = String.valueOf(df.format(now));
		nowpriceTextView.setText(getString(R.string.sale_detail_price_left)+Html.fromHtml(nowprice)+getString(R.string.price_yuan));//获取的现价格
		double old = Double.parseDouble(model.getShopPrice());
		oldprice =  String.valueOf(df.format(old));
		oldpriceTextView.setText(Html.fromHtml(oldprice)+getString(R.string.price_yuan));//获取的原价
		// Replaces the paint flags with strike-through so the old price shows crossed out.
		oldpriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		gnTextView.setText(URLDecoder.decode(model.getGoodsName()));

		// The decoded brief is wrapped by AssetUtils.getNewWebContent and loaded as UTF-8 HTML
		// with an empty base URL.
		goodsWebView.loadDataWithBaseURL("",
				 AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getGroupBiref())),
	                "text/html", "utf-8", "");
		
		WebSettings goodsSettings = goodsWebView.getSettings();
		 goodsSettings.setDefaultFontSize(14);
		 goodsSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		commenTextView.setText(URLDecoder.decode(model.getCommentNum()));
		
		
		snTextView.setText(URLDecoder.decode(model.getShopName()));
		Log.i("xiao", "shopname=="+URLDecoder.decode(model.getShopName()));
		sbTextView.setText(URLDecoder.decode(model.getShopAddress()));
		Log.i("xiao", "shopadress=="+URLDecoder.decode(model.getShopAddress()));
		
		
		giWebView.loadDataWithBaseURL("",
				 AssetUtils.getNewWebContent(context, DecodeUtils.decode(model.getGroupPackage())),
	                "text/html", "utf-8", "");
		WebSettings settings = giWebView.getSettings();
		 settings.setDefaultFontSize(14);
		 
		// The same package content is also set as plain text, so any HTML tags show as written.
		groupBriefTextView.setText(DecodeUtils.decode(model.getGroupPackage()));
		
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		Log.i("xiao", "getGoodsCount=="+model.getGoodsCount());
		///判断是否结束条件
		String formatDate = "yyyy-MM-dd HH:mm:ss";
		// Times are URL-decoded and parsed in this pattern, and an empty time counts as now. If
		// the start time fails to parse, the end time is skipped and also left null.
		SimpleDateFormat sdf = new SimpleDateFormat(formatDate);
		Date startData = null,endData = null;
		long date = System.currentTimeMillis();
		Log.i("xiao", "getStartTime=="+model.getStartTime());
		try {
			if(!TextUtils.isEmpty(URLDecoder.decode(model.getStartTime()))){
				startData = sdf.parse(URLDecoder.decode(model.getStartTime()));
			}else {
				startData = new Date(System.currentTimeMillis());
			}
			if(!TextUtils.isEmpty(URLDecoder.decode(model.getEndTime()))){
				endData = sdf.parse(URLDecoder.decode(model.getEndTime()));
			}else {
				endData = new Date(System.currentTimeMillis());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Log.i("xiao", "startData=="+startData);
		// A time that does not parse counts as now, as an empty one does.
		long startTime = startData == null ? date : startData.getTime();
		long endTime = endData == null ? date : endData.getTime();
		
		Log.i("test_demo", "start==" + startTime + "==end==" + endTime+"==now=="+date);
		
		String isms = getIntent().getStringExtra("isms");
		if(TextUtils.isEmpty(isms)){
			isms="0";
		}
		// A sold-out check comes before any time check: an empty or "0" stock hides the time,
		// greys the button and removes its listener.
		if(TextUtils.isEmpty(model.getGoodsCount())||"0".equals(model.getGoodsCount())){//判定为抢光
			timeTextView.setVisibility(View.GONE);
			buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
			buyTextView.setText(R.string.sale_detail_over);
			buyTextView.setOnClickListener(null);
		}else{
			// In isms mode there are three states: before the start the button is disabled with a
			// countdown, between start and end inclusive it is active, and after the end it is
			// disabled with an ended text.
			if(isms.equals("1")){
				timeTextView.setVisibility(View.VISIBLE);
				if(startTime>date){
					buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
					buyTextView.setText(R.string.sale_detail_buy);
					buyTextView.setOnClickListener(null);
					
					// Whole seconds to the start, truncated; e.g. 90061500 ms gives 90061.
					have_time = (int) ((startTime-date)/1000);
					
					
					// Every resume reloads the details, so the old timer is cancelled here to keep
					// countdowns from stacking.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					// Ticks every 1000 ms from no delay on the Timer thread; each tick decrements
					// before posting, so the first message already shows one second less, and the
					// timer cancels itself at zero.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							have_time--;
							if (have_time == 0) {
								timer.cancel();
							}
							Message msg = handler.obtainMessage();
							msg.what = TIMER_START;
							msg.arg1 = have_time;
							handler.sendMessage(msg);
						}
					}, 0, 1000);
					
					
				}else if(endTime>=date){
					buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
					buyTextView.setText(R.string.sale_detail_buy);
					buyTextView.setOnClickListener(this);
					
					timeTextView.setText(getString(R.string.buy_start_have));
				}else {
					buyTextView.setBackgroundColor(getResources().getColor(R.color.special_sale_gray));
					buyTextView.setText(R.string.sale_detail_end);
					buyTextView.setOnClickListener(null);
					
					timeTextView.setText(getString(R.string.buy_end_have));
				}
			}else{
				// Outside isms mode the time is hidden and buying stays open whatever the start
				// and end times are.
				timeTextView.setVisibility(View.GONE);
				buyTextView.setBackgroundColor(getResources().getColor(R.color.house_detail_oper));
				buyTextView.setText(R.string.sale_detail_buy);
				buyTextView.setOnClickListener(this);
			}
			
		}
		
	}
	
	@Override
	protected void onLoad() {
		super.onLoad();
		getNetookShopGroupGoodsDetails();
	}

	@Override
	protected void onStop() {
		// Stops the countdown while the page is not visible; the reload on the next onResume
		// schedules a new one if the sale still hasn't started.
		super.onStop();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** 获取网络特卖详情，传id获取 */
	private void getNetookShopGroupGoodsDetails() {

		// Fetches the details for idStr, parses the response with the "code" and "Result" keys and
		// always posts message 0, so the handler sorts out failed, empty and loaded results.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SaleDataManage.getNetookShopGroupGoodsDetails(idStr);
				Log.i("chen", "获取的特卖详情是---"+result);
				model = ModelUtils.getModel("code", "Result",SaleDetailModel.class, result);
				if (model != null && !model.isEmpty()) {
						 list = model.getPhoto();
					}
					Message msg = handler.obtainMessage();
					msg.what = 0;
					handler.sendMessage(msg);
					
			}
		}).start();
	}

	/**
	 * (判定条件:获取数据为空时不传数据) model != null && !model.isEmpty()
	 */
	private void addCommonCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// Callers check that model is loaded before calling this. The collected image is
				// the first photo's source image, or none for an item without photos.
				String logo_id = model.getID();
				String title = model.getGoodsName();
				// The collected image is the first photo's source image, or empty when the item
				// has no photos.
				String imagePath = list.isEmpty() ? "" : list.get(0).getSource_img();
				String type_str = "8";

				String result = CommonDataManage.addCommonCollect(logo_id,
						title, imagePath, user_id, type_str);
				// The parsed response code goes in arg1 for the handler's collect case.
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();

	}

	private void addGroupGoodsGreat() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// The like request uses the id from the intent, not the loaded model's id.
				String group_goods_id = idStr;
				
				String result = SaleDataManage.addGroupGoodsGreat(group_goods_id, user_id);
				int code = JsonParse.getResponceCode(result);
				
				LoggerUtils.i("data", "model===" + URLDecoder.decode(result));
				// Reassigns the photo list from the current model so list stays in step with it.
				if (model != null && !model.isEmpty()) {
					list = model.getPhoto();// 获取图片列表
				}
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();

	}
}
