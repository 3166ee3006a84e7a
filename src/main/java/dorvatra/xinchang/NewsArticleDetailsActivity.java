/*
 * Shows one news item passed in through the intent extra "model" and lets the user collect it,
 * share it, open its comment list, or post a text or voice comment. initView inflates the layout
 * into the base container and binds the widgets, initValues fills them from the model, and
 * initListeners wires the clicks; initView must run before initValues because imageUtils is only
 * set there. Collecting and commenting run their network calls on new threads and hand the result
 * code back through the handler, with what 0 for collect and 1 for comment. userIDStr is re-read
 * in onResume and sent with both requests.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.RoundImageView;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.NewsArticleModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UploadUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;
import dorvatra.xinchang.view.RecordButton;

/**
 * 新闻内容页面
 * 
 */
public class NewsArticleDetailsActivity extends MainBaseActivity implements OnClickListener {

	/**
	 * countTextView, backTextView, moreTextView, titleBaseTextView and baseLayout come from the
	 * inflated layout's own top bar (ids tv_base_top_*), not from the base class's topBaseLayout,
	 * which initValues hides.
	 */
	private TextView 			countTextView, 					// 评论条数
								backTextView, 					// 返回
								moreTextView, 					// 更多
								nameTextView, 					// 作者名
								dateTextView, 					// 时间
								titleTextView,					// 作者内容
								likeTextView, 					// 点赞
								dislikeTextView, 				// 踩
								shareTextView, 					// 分享
								commenTextView, 				// 评论总数
								changeKeyBoardTextView, 		// 切换到键盘
								lookTextView, 					// 查看评论
								changeVoiceTextView,			// 切换到语音
								sendTextView ,					// 发送
								titleBaseTextView; 				// 标题
	
	
	private EditText 			msgEditText; 					// 输入框
	private RecordButton 		voiceTextView; 					// 语音框
	private RoundImageView 		photoImageView; 				// 头像
	private LinearLayout 		voiceLayout, 					// 语音布局
								textLayout; 					// 键盘布局

	private RelativeLayout 		baseLayout; 					// 顶部布局
	
	private ImageUtils 			imageUtils; 					// 图片管理类
	/**
	 * commentContent and typeStr are written on the UI thread just before addNewsJokeComment
	 * starts its thread, which reads them; for voice, commentContent first holds the local file
	 * path and is then overwritten with the uploaded URL. userIDStr keeps its initial value only
	 * until onResume replaces it.
	 */
	private String 				commentContent = "", 			// 评论内容
								userIDStr = "1", 				// 用户ID
								jokeIDStr = "",					// 新闻段子ID
								typeStr = "", 					// 内容类型
								imagePath;						// 收藏图片
	private ImageView 			imageView; 						// 照片
	private NewsArticleModel 	model; 							// 实体类
	
	/**
	 * Receives the result codes posted by the background threads and shows them on the thread that
	 * built the handler, so toasts and widget changes stay off the worker threads.
	 */
	private Handler handler = new Handler() {
		private int code;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including what values neither case handles.
			dismissProgressDialog();
			switch (msg.what) {
			// Collect result: -1 means the request was not made or failed, and any code not listed
			// falls back to the collect-failed toast.
			case 0:
				code = msg.arg1;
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
			// Comment result: only 100 clears the input, and the TextWatcher then switches the
			// send button back to its view-comments label; 104 shows no toast at all.
			case 1:
				code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context,R.string.comment_success);
					msgEditText.setText(""); // 评论成功后，清空文本框
					break;
				case 101:
					TipUtils.showToast(context,R.string.comment_fail);
					break;
				case 103:
					TipUtils.showToast(context,R.string.unknown_error);
					break;
				case 104:
					break;
				default:
					TipUtils.showToast(context,R.string.comment_fail);
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	
	@Override
	protected void initListeners() {

		backTextView.setOnClickListener(this);
		countTextView.setOnClickListener(this);
		// Opens a popup anchored on baseLayout with the items of R.array.more_list; position 0
		// collects and position 1 shares, and other positions do nothing.
		moreTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				list = Arrays.asList(getResources().getStringArray(R.array.more_list));
				WindowUtils.showPublishWindow(baseLayout, list, new OnPublishItemClickListener() {
					@Override
					public void onPublishItemClick(int position) {
						switch (position) {
						// Collecting needs a logged-in user and a loaded, non-empty model;
						// otherwise a toast is shown, plus the login screen when logged out.
						case 0: // 需要登录
							if (UserInfoUtils.isLogin(context)) {
								// 判断是否获取到数据
								if (model == null || model.isEmpty()) {
									TipUtils.showToast(context, R.string.net_error);
								} else {
									addCommonCollect();
								}
							} else {
								TipUtils.showToast(context, R.string.unlogin_yet);
								Intent intent = new Intent(context,LoginActivity.class);
								startActivity(intent);
							}
							break;
						case 1:
							if (model == null || model.isEmpty()) {
								TipUtils.showToast(context, R.string.net_error);
							} else {
								ShareModel mModel = new ShareModel();
								mModel.setTitle(DecodeUtils.decode(model.getTitle())); // 设置标题
								mModel.setKeyID(model.getJokeID()); // 设置段子id
								// Content type "0" is shared with type id "12" and every other
								// type with "11".
								if (model.getType().equals("0"))
									mModel.setTypeID("12");
								else
									mModel.setTypeID("11");
								String image = DecodeUtils.decode(model.getImagePath());
								LoggerUtils.i("xiao", "前image==" + image);
								// Only the first comma-separated image is shared, e.g.
								// "a.jpg,b.jpg" gives "a.jpg", which is then prefixed with
								// ConstantParam.IP; an empty path leaves the image URL as IP
								// alone.
								if (!TextUtils.isEmpty(image)) {
									image = image.split("\\,")[0];
									LoggerUtils.i("xiao", "分割image==" + image);
								}
								LoggerUtils.i("xiao", "后image==" + image);
								mModel.setContent(DecodeUtils.decode(model.getJokeContent())); // 设置内容
								mModel.setImageUrl(new StringBuilder(String.valueOf(ConstantParam.IP)).append(image).toString());
								mModel.setImageBitmap(null);
								mModel.setLinkUrl(new StringBuilder(String.valueOf(ConstantParam.Share_URL)).append(getString(R.string.share_jokes)).toString());
								ShareUtils.showShareMenu(NewsArticleDetailsActivity.this, mModel);
							}
							break;
						default:
							break;
						}
					}
				});
			}
		});

		// Makes sendTextView double as two buttons: it reads "send" while the box has text and
		// "look comment" when empty. The click handler below branches on that label, so the two
		// must stay in sync.
		msgEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (msgEditText.getText().length() > 0)
					sendTextView.setText(R.string.send);
				else
					sendTextView.setText(R.string.look_comment);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		sendTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sendTextView.getText().equals(getString(R.string.look_comment))) {
					Intent commIntent = new Intent();
					commIntent.putExtra("id", model.getJokeID());
					// Opens the comment list with type "6", while the count and check-comment
					// buttons in onClick pass type "1".
					commIntent.putExtra("type", "6");
					commIntent.setClass(NewsArticleDetailsActivity.this, NewsArticleCommentListActivity.class);
					startActivity(commIntent);
				} else {
					if (UserInfoUtils.isLogin(context)) {
						// Input is trimmed, so whitespace-only text becomes "", the thread skips
						// the request, code stays -1 and the user sees the network-error toast.
						commentContent = msgEditText.getText().toString().trim();
						typeStr = "0";
						// A time of 0 tells addNewsJokeComment to send commentContent as text
						// without uploading.
						addNewsJokeComment(0);
					} else {
						startLogin();
					}
				}
			}
		});

		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);

		// 通过OnFinishedRecordListener回调录制好的语音文件
		voiceTextView.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, int time) {
				// 上传
				commentContent = audioPath;
				typeStr = "2";
				addNewsJokeComment(time);
			}
		});

	}

	@Override
	protected void initValues() {
		
		// The base top bar is hidden because the inflated layout brings its own.
		topBaseLayout.setVisibility(View.GONE);
		sendTextView.setText(R.string.look_comment);
		
		// The extra must be present: the code below dereferences model without a null check.
		model = (NewsArticleModel) getIntent().getSerializableExtra("model");

		// 设置详情内容
		countTextView.setText(String.format(getString(R.string.format_news_re_look),model.getCommentCount()));
		String photo = DecodeUtils.decode(model.getUserImage());
		// An empty decoded avatar path shows the default drawable instead of loading a URL.
		if (TextUtils.isEmpty(photo)) {
			photoImageView.setBackgroundResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(photoImageView, new StringBuilder(String.valueOf(ConstantParam.IP)).append(photo).toString(),null);
		}
		nameTextView.setText(DecodeUtils.decode(model.getUserName()));
		titleTextView.setText(DecodeUtils.decode(model.getJokeContent()));
		// 设置时间
		dateTextView.setText(DecodeUtils.decode(model.getAddTime()));

		final String photoString = DecodeUtils.decode(model.getImagePath());
		LoggerUtils.i("xiao", "photoString==" + photoString);
		if (!TextUtils.isEmpty(photoString)) { // 加载本区资讯的图片
			final String[] images = photoString.split(",");
			// With exactly three comma-separated images, the view is stretched to screen width
			// minus 40dp with a 3:5 height from integer division, e.g. a 1080px screen at density
			// 3 gives 1080-120=960 wide and 960/5*3=576 high, and the middle entry is shown; any
			// other count shows the last entry in the existing layout.
			if (images.length == 3) {
				imageView.setVisibility(View.VISIBLE);
				
				int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 40);
				int height = (width / 5) * 3;
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
				lp.setMargins(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageUtils.loadImage(imageView,new StringBuilder(String.valueOf(ConstantParam.IP)).append(images[1]).toString(), null);
			} else {
				imageUtils.loadImage(imageView,new StringBuilder(String.valueOf(ConstantParam.IP)).append(images[images.length - 1]).toString(),null);
			}
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, ImageBrowerActivity.class);
					ArrayList<String> smallList = new ArrayList<String>();
					ArrayList<String> bigList = new ArrayList<String>();
					// The browser gets the last entry under "list" and, when there are at least
					// two entries, the first under "big"; a single image sends only "list".
					smallList.add(images[images.length - 1]);
					if (images.length > 1) {
						bigList.add(images[0]);
						intent.putStringArrayListExtra("big", bigList);
					}
					intent.putStringArrayListExtra("list", smallList);
					context.startActivity(intent);
				}
			});
		} else {
			imageView.setVisibility(View.GONE); // 隐藏
		}

		// 设置喜欢，不喜欢，分享，评论个数
		likeTextView.setText(model.getSupportNum());
		dislikeTextView.setText(model.getReportNum());
		shareTextView.setText(model.getShareNum());
		commenTextView.setText(model.getCommentCount());

	}

	@Override
	protected void initView() {
		// initValues loads images through this instance, so it has to exist before that method
		// runs.
		imageUtils = ImageUtils.getInstance();

		// Gives the (hidden) base top bar full screen width and the height_base_top dimension.
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_news_ar_details_two, null);		
		photoImageView = (RoundImageView) view.findViewById(R.id.iv_news_ar_image);
		nameTextView = (TextView) view.findViewById(R.id.tv_news_ar_name); 			// 名字控件
		dateTextView = (TextView) view.findViewById(R.id.tv_news_ar_date); 			// 时间控件		
		titleTextView = (TextView) view.findViewById(R.id.tv_news_ar_title); 		// 段子标题控件
		likeTextView = (TextView) view.findViewById(R.id.tv_news_ar_like); 			// 喜欢控件
		dislikeTextView = (TextView) view.findViewById(R.id.tv_news_ar_no_like); 	// 不喜欢控件
		shareTextView = (TextView) view.findViewById(R.id.tv_news_ar_share); 		// 分享控件
		commenTextView = (TextView) view.findViewById(R.id.tv_news_ar_comment); 	// 评论控件
		
		imageView = (ImageView) view.findViewById(R.id.iv_news_ar_photo);			// 图片控件
		voiceTextView = (RecordButton) view.findViewById(R.id.tv_say_voice); 		// 录音按钮
		changeKeyBoardTextView = (TextView) view.findViewById(R.id.tv_key); 		// 切换到键盘
		voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice); 				// 语音布局
		lookTextView = (TextView) view.findViewById(R.id.tv_check_comment); 		// 查看评论布局
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text); 				// 键盘布局
		changeVoiceTextView = (TextView) view.findViewById(R.id.tv_voice); 			// 切换到语音
		sendTextView = (TextView) view.findViewById(R.id.tv_send_msg); 				// 发送评论/查看评论( 根据输入框的内容来确定 )		
		msgEditText = (EditText) view.findViewById(R.id.et_msg); 					// 钥匙盘输入框

		countTextView = (TextView) view.findViewById(R.id.tv_base_top_other);
		backTextView = (TextView) view.findViewById(R.id.tv_base_top_back);
		titleBaseTextView = (TextView) view.findViewById(R.id.tv_base_top_title);
		moreTextView = (TextView) view.findViewById(R.id.tv_base_top_more);
		baseLayout = (RelativeLayout) view.findViewById(R.id.rl_base_top);
		containerBaseLayout.addView(view);
		
		onFirstLoadSuccess();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume so a login made in LoginActivity takes effect on return; an
		// empty id becomes "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	/**
	 * 登录
	 */
	private void startLogin() {
		TipUtils.showToast(context, R.string.unlogin_yet);
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 添加收藏
	 */
	private void addCommonCollect() {
		// Runs the collect request on its own thread and posts its code as message what 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String logo_id = model.getJokeID(); // 内容ID
				String title = model.getTitle(); // 标题
				imagePath = "";
				if (!TextUtils.isEmpty(URLDecoder.decode(model.getImagePath()))) {
				}
				// The collected image is the last comma-separated entry after URL decoding, e.g.
				// "a.jpg,b.jpg" gives "b.jpg"; an empty path splits to a single "" so imagePath
				// stays empty. Collect type is always "7".
				String[] images = URLDecoder.decode(model.getImagePath()).split(",");
				imagePath = images[images.length - 1];

				String user_id = userIDStr; // 用户ID
				String type_str = "7"; // 收藏类型
				String result = CommonDataManage.addCommonCollect(logo_id, title, imagePath, user_id, type_str);
				int code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 发送评论/语音
	 * 
	 * @param time
	 *            语音时长，0表示文本
	 */
	private void addNewsJokeComment(final int time) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts at -1 so empty content or a failed upload reaches the handler as the
				// network-error case.
				int code = -1;
				jokeIDStr = model.getJokeID();
				if (time > 0) { // 语音发送
					// For voice, the file goes to IMG_UPLOAD with "?mark=2&type=voice&voicetime="
					// plus the duration, e.g. 5 seconds gives "...?mark=2&type=voice&voicetime=5";
					// the response's upload_url then becomes the comment content, and if it is
					// empty no comment is posted.
					commentContent = UploadUtils.uploadFile(new File(commentContent), new StringBuilder(String.valueOf(ConstantParam.IMG_UPLOAD)).append("?mark=")
							.append("2").append("&type=voice&voicetime=").append(time).toString(), null);
					commentContent = JsonParse.getParamInfo(commentContent, "upload_url");
				}
				if (!TextUtils.isEmpty(commentContent)) {
					String result = NewsDataManage.addNewsJokeComment(commentContent, userIDStr, jokeIDStr, typeStr);
					code = JsonParse.getResponceCode(result);
				}
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Handles the widgets registered with this; voiceTextView is registered too but falls to
	 * default, since its recording reaches the page through the finished-record listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_voice: // 语音
			// Voice input needs login; the keyboard is closed and the text bar swapped for the
			// voice bar.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE); // 键盘
				voiceLayout.setVisibility(View.VISIBLE); // 语音
			} else {
				startLogin();
			}
			break;
		case R.id.tv_key: // 点击钥匙盘图标
			// The input takes focus before the keyboard is requested so typing goes into it.
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE); // 键盘
			voiceLayout.setVisibility(View.GONE); // 语音
			break;
		case R.id.tv_base_top_back: // 返回
			finish();
			break;
		case R.id.tv_base_top_other: // 评论条数
			// Both the count button and the check-comment button open the comment list for this
			// item with type "1".
			Intent countIntent = new Intent(this, NewsArticleCommentListActivity.class);
			countIntent.putExtra("type", "1");
			countIntent.putExtra("id", model.getJokeID());
			startActivity(countIntent);
			break;
		case R.id.tv_check_comment:// 查看评论
			Intent commIntent = new Intent();
			commIntent.putExtra("id", model.getJokeID());
			commIntent.putExtra("type", "1");
			commIntent.setClass(this, NewsArticleCommentListActivity.class);
			startActivity(commIntent);
			break;
		default:
			break;
		}

	}
	
	/**
     * 关闭软盘键
     */
    private void closeSoftWindow() {
		// The keyboard is only hidden when the window's soft input mode is still unspecified; any
		// other mode is left unchanged.
		if (getWindow().getAttributes().softInputMode == LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/**
	 * 打开软盘键
	 */
    private void showSoftWindow(){
    	// Called by the tv_key branch after msgEditText has taken focus.
    	SystemUtils.Keyboard(context);
    }
	
}
