/*
 * Shows one scenic area's details and lets the user like, collect, share and comment on it by text
 * or voice. initValues reads the area id from the launching Intent and calls getScenicDetails.
 * That method fetches the model on a worker thread and posts message 0, and the handler then fills
 * the title, time, like count and WebView body. Collect, like and comment requests also run on
 * their own threads: each stores a result code in a field and posts message 1, 3 or 2, so toasts
 * and view changes happen on the main thread. The content and typeStr fields must be set before
 * submitComment runs, because its worker thread reads them.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ResumeDataManage;
import dorvatra.xinchang.data.ScenicDataManage;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.ScenicDatialModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.AssetUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.HtmlUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UploadUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;
import dorvatra.xinchang.view.RecordButton;
import dorvatra.xinchang.view.RecordButton.OnFinishedRecordListener;

/**
 * 景点详情页面
 * 
 */
@SuppressLint("InlinedApi")
public class ScenicDetailsActivity extends MainBaseActivity implements OnClickListener {

	private LinearLayout commentLayout, voiceLayout, textLayout;// 评论布局
	private RecordButton voiceTextView;// 语音评论
	private TextView changeKeyBoardTextView, changeVoiceTextView,
			sendTextView, checkCommenTextView;// 键盘和语音之间切换和发表评论
	private EditText msgEditText;// 评论内容
	/**
	 * Written by the detail-fetch thread; it is null until then, or if parsing fails. The share,
	 * map and dial actions check it for null before using it.
	 */
	private ScenicDatialModel model;
	private TextView praiseTextView, titleTextView, timeTextView, telTextView, locationTextView;// 赞/标题/时间/电话/地址
	private WebView webview;
	private String scenicAreaIDStr = "";// 景点ID
	private String logo_id = "";// 添加收藏LOGO_ID
	private String title = "";// 标题
	private String imagePath = "";// 图片
	/**
	 * Id of the logged-in user, or "0" when none is stored. It is re-read in onResume, so a login
	 * made in LoginActivity takes effect on return.
	 */
	private String user_id = "";
	private String type_str = "11";// 收藏类型
	/**
	 * Holds either the typed comment text or, for voice, the recorded file path, which
	 * submitComment replaces with the uploaded URL.
	 */
	private String content = "";
	private String userIDStr = "";
	/**
	 * Comment kind sent to the server: "0" for text, "2" for voice.
	 */
	private String typeStr = "";
	private String scenic_id = "";
	/**
	 * Result codes written by worker threads and read by the handler. code is shared by the
	 * comment and like requests, so the message number decides which meaning applies.
	 */
	private int code, collectCode;

	@Override
	protected void initListeners() {
		praiseTextView.setOnClickListener(this);
		checkCommenTextView.setOnClickListener(this);
		telTextView.setOnClickListener(this);
		resetTopWithDrawable(R.drawable.selector_tv_more);
		locationTextView.setOnClickListener(this);
		moreBaseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> publishList = new ArrayList<String>();
				String[] strName = getResources().getStringArray(
						R.array.more_list);
				publishList = Arrays.asList(strName);
				// Positions follow the order of the more_list string array: 0 collects and 1
				// shares; any other position does nothing.
				WindowUtils.showPublishWindow(topBaseLayout, publishList,
						new OnPublishItemClickListener() {

							@Override
							public void onPublishItemClick(int position) {
								switch (position) {
								case 0:// 收藏
									// Collecting needs a login; otherwise a toast is shown and
									// LoginActivity is opened.
									if (UserInfoUtils.isLogin(context)) {
										addCollect();
									} else {
										TipUtils.showToast(context,
												R.string.unlogin_yet);
										Intent intent = new Intent(
												ScenicDetailsActivity.this,
												LoginActivity.class);
										startActivity(intent);
									}
									break;
								case 1:// 分享
									// Sharing needs the loaded model, so a tap before the details
									// arrive only shows a hint.
									if (model == null) {
										showToast(R.string.get_content_first);
										return;
									}
									ShareModel shareModel = new ShareModel();
									shareModel.setTitle(DecodeUtils
											.decode(model.getTitle()));
									// The description is decoded and stripped of HTML tags to give
									// plain share text.
									String content = HtmlUtils
											.delHTMLTag(DecodeUtils
													.decode(model.getDescribe()));

									// Text over 100 characters is cut to its first 98 plus an
									// ellipsis; for example, 150 characters become 98 plus "...",
									// 101 in all.
									if (content.length() > 100) {
										content = content.substring(0, 98)
												+ "...";
									}

									shareModel.setContent(content);
									// The share image URL is the server base plus the decoded
									// relative image path.
									shareModel
											.setImageUrl(ConstantParam.IP
													+ DecodeUtils.decode(model
															.getImagePath()));
									shareModel.setImageBitmap(null);

									// The area id and type "10" tell the share target which item
									// is being shared.
									shareModel.setKeyID(scenicAreaIDStr);
									shareModel.setTypeID("10");
									shareModel
											.setLinkUrl(ConstantParam.Share_URL
													+ "scenicarea.aspx");
									ShareUtils.showShareMenu(
											ScenicDetailsActivity.this,
											shareModel);
									break;
								}
							}
						});
			}
		});

		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send button doubles as the view-comments button: any text makes it read
				// send, and an empty field makes it read look comment.
				if (s.length() > 0) {
					sendTextView.setText(R.string.send);
				} else {
					sendTextView.setText(R.string.look_comment);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// When recording ends, the audio path and type "2" are stored, and the recorded seconds
		// are passed on; a positive time makes submitComment upload the file first.
		voiceTextView
				.setOnFinishedRecordListener(new OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath,
							int secondTime) {
						content = audioPath;
						typeStr = "2";
						submitComment(secondTime);
					}
				});
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getScenicDetails();
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.scenic_detail);
		moreBaseLayout.setBackgroundResource(R.drawable.selector_tv_back_bg);

		// The area id comes from the "id" extra and is used by every later request.
		scenicAreaIDStr = getIntent().getStringExtra("id");
		// The WebView stays hidden until onPageFinished, which also reports the first successful
		// load to the base activity.
		webview.setVisibility(View.GONE);
		// Single-column layout fits the description content to the screen width.
		webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webview.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				Log.i("chen", "执行加载成功的方法======");
				onFirstLoadSuccess();
				webview.setVisibility(View.VISIBLE);
			}
		});
		// Falls back to "0" when no user id is stored, so requests always carry a value.
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		userIDStr = user_id;
		getScenicDetails();

	}

	@Override
	protected void onResume() {
		super.onResume();
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		userIDStr = user_id;
	}

	@Override
	protected void initView() {
		// Sizes the top bar to the full screen width and the fixed top-bar height.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_scenic_detail, null);
		// The comment controls are looked up inside commentLayout rather than the whole inflated
		// view.
		commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
		voiceTextView = ViewHelper.getView(commentLayout, R.id.tv_say_voice);
		changeKeyBoardTextView = ViewHelper.getView(commentLayout, R.id.tv_key);
		voiceLayout = ViewHelper.getView(commentLayout, R.id.ll_voice);
		textLayout = ViewHelper.getView(commentLayout, R.id.ll_text);
		changeVoiceTextView = ViewHelper.getView(commentLayout, R.id.tv_voice);
		msgEditText = ViewHelper.getView(commentLayout, R.id.et_msg);
		sendTextView = ViewHelper.getView(commentLayout, R.id.tv_send_msg);
		checkCommenTextView = ViewHelper.getView(commentLayout,
				R.id.tv_check_comment);
		praiseTextView = (TextView) view.findViewById(R.id.tv_praise);
		titleTextView = (TextView) view.findViewById(R.id.tv_scenic_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_scenic_time);
		telTextView = (TextView) view.findViewById(R.id.tv_tel);
		locationTextView = (TextView) view.findViewById(R.id.tv_gps);
		webview = (WebView) view.findViewById(R.id.wv_scenic);
		// The inflated detail layout becomes the content of the base container.
		containerBaseLayout.addView(view);
	}

	/**
	 * Parses the response's "code" and "result" fields into the model. Views are never touched
	 * here; message 0 lets the handler decide between failure, empty data and success.
	 */
	private void getScenicDetails() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				model = ModelUtils.getModel("code", "result",ScenicDatialModel.class, ScenicDataManage
								.getScenicDetails(scenicAreaIDStr));
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Shows a progress dialog that the handler dismisses when message 1 arrives.
	 */
	private void addCollect() {
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The area id serves as the collected item's logo id, and the raw, undecoded model
				// title is sent as the title.
				logo_id = scenicAreaIDStr;
				title = model.getTitle();
				String jsonString = ResumeDataManage.addCommonCollect(logo_id,
						title, imagePath, user_id, type_str);
				collectCode = JsonParse.getResponceCode(jsonString);
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice:// 语音
			// Voice mode needs a login; it hides the keyboard and swaps the text row for the
			// record row.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_key:// 键盘
			// Switches back to text mode and raises the keyboard for the message field.
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.tv_gps:// 地址
			// Opens the map with the model's latitude, longitude and title, but only once details
			// are loaded.
			if (model != null) {
				Intent intent = new Intent(this, ScenicMapActivity.class);
				intent.putExtra("la", model.getLa());
				intent.putExtra("lo", model.getLo());
				intent.putExtra("name", model.getTitle());
				startActivity(intent);
			}
			break;
		case R.id.tv_tel:// 电话
			if (model != null) {
				// ACTION_DIAL fills the dialer with the decoded number without placing the call.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
				phoneIntent.setData(Uri.parse("tel:"
						+ URLDecoder.decode(model.getTelphone())));
				startActivity(phoneIntent);
			}
			break;
		// Liking needs a login. The area id is copied into scenic_id before the request thread
		// reads it.
		case R.id.tv_praise:
			if (UserInfoUtils.isLogin(context)) {
				scenic_id = scenicAreaIDStr;
				commentClick();
				Log.i("chen", "code====" + code);
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_send_msg:
			// A blank message, after trimming, opens the comment list with type "5" instead of
			// sending anything.
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				Intent scenicIntent = new Intent(this,
						ScenicCommentActivity.class);
				scenicIntent.putExtra("id", scenicAreaIDStr);
				scenicIntent.putExtra("type", "5");
				startActivity(scenicIntent);
			} else {
				if (UserInfoUtils.isLogin(context)) {
					// A text comment uses type "0" and time 0, so no upload happens.
					content = msgEditText.getText().toString().trim();
					typeStr = "0";
					submitComment(0);
				} else {
					TipUtils.showToast(context, R.string.unlogin_yet);
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		// Opens the same comment list as a blank send does.
		case R.id.tv_check_comment:
			Intent commentIntent = new Intent(this, ScenicCommentActivity.class);
			commentIntent.putExtra("id", scenicAreaIDStr);
			commentIntent.putExtra("type", "5");
			startActivity(commentIntent);
			break;
		}
	}

	/**
	 * Sends the like request on a worker thread, stores its result in code, and posts message 3.
	 */
	private void commentClick() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonString = ScenicDataManage.scenicClick(scenic_id,
						user_id);
				code = JsonParse.getResponceCode(jsonString);
				handler.sendEmptyMessage(3);
				Log.i("chen", "%%%%%%%%%%%%消息机制%%%%%%%%%%%%%%%%");
			}
		}).start();
	}

	/**
	 * A positive time marks a voice comment whose file must be uploaded before the comment is
	 * posted.
	 */
	private void submitComment(final int time) {
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Reset to -1, so a failed upload or empty content reaches the handler as a
				// network error.
				code = -1;
				if (time > 0) {
					// Uploads the audio to IMG_UPLOAD with query parameters; a 5-second clip gives
					// "?mark=2&type=voice&voicetime=5". The reply's upload_url field then becomes
					// the comment content.
					content = UploadUtils.uploadFile(
							new File(content),
							ConstantParam.IMG_UPLOAD + "?mark=" + "2"
									+ "&type=voice" + "&voicetime=" + time,
							null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}
				// The comment request is skipped when there is nothing to send, leaving code at
				// -1.
				if (!TextUtils.isEmpty(content)) {
					String jsonString = ScenicDataManage.addScenicComment(
							content, userIDStr, scenicAreaIDStr, typeStr);
					code = JsonParse.getResponceCode(jsonString);
				}

				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/**
	 * Receives every worker result on the main thread, keyed by message number: 0 details, 1
	 * collect, 2 comment, 3 like.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the progress dialog before it is handled.
			dismissProgressDialog();
			switch (msg.what) {
			// A null model means the request failed and an empty title means no data; both hide
			// the more button.
			case 0:// 获取景点详情
				if (model == null) {
					onFirstLoadDataFailed();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else if (TextUtils.isEmpty(model.getTitle())) {
					onFirstLoadNoData();
					moreBaseLayout.setVisibility(View.INVISIBLE);
				} else {
					Log.i("225114", "====="+model.getPublishTime()+ "------"+ model.getTitle() + "........"
							+ model.getDescribe() + "+++++++++"+ model.getImagePath());
					moreBaseLayout.setVisibility(View.VISIBLE);
					titleTextView
							.setText(URLDecoder.decode(model.getTitle()));
					// Reformats the decoded publish time from full date-time to month-day and
					// hour-minute, then appends the visit label and the visit count.
					String time = FormatUtils.getFormatDateString(
							"yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm",
							DecodeUtils.decode(model.getPublishTime()))
							+ " "
							+ context.getString(R.string.scenic_visit)
							+ model.getVisitNum();
					timeTextView.setText(Html.fromHtml(time));
					praiseTextView.setText(URLDecoder.decode(model.getGreatNum()));//我这里的url解码
					Log.i("chen","开始加载数据==="+ DecodeUtils.decode(model.getDescribe()));
					// The decoded description is wrapped by AssetUtils and loaded with Scenic_WSDL
					// as the base URL, so relative links resolve against that address.
					webview.loadDataWithBaseURL(ConstantParam.Scenic_WSDL,  AssetUtils.getNewWebContent(context,URLDecoder.decode(model.getDescribe())), "text/html", "utf-8", null);
				}
				break;
			case 1:
				Log.i("chen", "code&&&&&&&&&&&&&&&");
				// Response codes: 100 success, 101 failure, 103 unknown error, 104 already
				// collected, -1 network error; any other value counts as failure.
				switch (collectCode) {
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
					TipUtils.showToast(context, R.string.haved);
					break;
				default:
					TipUtils.showToast(context, R.string.collect_fail);
					break;
				}
				break;
			case 2:
				// Uses the same codes as collect; only success clears the input field.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.comment_success);
					msgEditText.setText("");
					break;
				case 101:
					TipUtils.showToast(context, R.string.comment_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.goods_have);
					break;
				default:
					TipUtils.showToast(context, R.string.comment_fail);
					break;
				}
				break;
			case 3:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.click_success);
					// The shown count is the model's decoded like count plus one, so "12" displays
					// 13; the model value itself is left unchanged.
					int greatNum=Integer.valueOf(URLDecoder.decode(model.getGreatNum())).intValue()+1;
					Log.i("114225","a=========="+greatNum);
					praiseTextView.setText(String.valueOf(greatNum));
					break;
				case 101:
					TipUtils.showToast(context, R.string.click_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.clicked);
					break;
				default:
					TipUtils.showToast(context, R.string.click_fail);
					break;
				}
				break;
			}
		}
	};

	/** 关闭软键盘 **/
	private void closeSoftWindow() {
		// Hides the keyboard only when the window's soft-input mode is still unspecified.
		if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/** 显示软键盘 **/
	private void showSoftWindow() {
		// Delegates to SystemUtils to show the keyboard for the given context.
		SystemUtils.Keyboard(context);
	}
}
