/*
 * Shows one person's detail record, loaded by the id in the launching intent. It lets the user
 * collect the record, share it, or post a text or recorded voice comment. Each network call runs
 * on a worker thread that stores its result in a field (model, code or content) and then posts a
 * what-code to the handler. The handler updates the UI on the main thread: 0 after loading, 1
 * after collecting and 2 after commenting. initView must bind the views before initValues writes
 * to them and initListeners attaches to them. onResume refreshes the user id, and onLoad fetches
 * the detail again.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CommonDataManage;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.imp.OnPublishItemClickListener;
import dorvatra.xinchang.model.CarImageModel;
import dorvatra.xinchang.model.CountryManDetialModel;
import dorvatra.xinchang.model.ShareModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.ShareUtils;
import dorvatra.xinchang.utils.UploadUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.utils.WindowUtils;
import dorvatra.xinchang.view.RecordButton;

public class CountryManDetialActivity extends MainBaseActivity implements View.OnClickListener {
	private TextView titleTextView,timeTextView,intrudTextView,sendTextView,changeKeyBoardTextView,changeVoiceTextView,lookTextView;
	private ImageView photoImageView;
	private RecordButton voiceTextView;
	private LinearLayout voiceLayout,textLayout;
	private EditText msgEditText;
	private String manIDStr = "";
	private CountryManDetialModel model;
	private String user_id = "";
	private String content = "";
	/**
	 * typeStr is "0" for a text comment and "2" for a voice comment; keyIDStr and commentTypeStr
	 * are filled inside submitComment just before the request.
	 */
	private String userIDStr = "", typeStr = "", keyIDStr = "", commentTypeStr;
	/**
	 * Written by the collect and comment worker threads; the handler's case 2 reads this field
	 * directly, while case 1 uses the copy passed in msg.arg1.
	 */
	private int code;
	/**
	 * Filled only by setValuesByModel when a first image with a non-empty source path exists;
	 * otherwise they stay null and the image view is hidden.
	 */
	private ArrayList<String> smallList, bigList;

	@Override
	protected void initValues() {
		// 获取id
		manIDStr = getIntent().getStringExtra("id");
		// A missing or empty id becomes "0", so the detail request always has a value to send.
		if (TextUtils.isEmpty(manIDStr)) {
			manIDStr = "0";
		}
		Log.i("anan", "id====" + manIDStr);
		// Starts the background load; its result reaches the UI later through handler message 0.
		getManDetial();
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		resetTopWithDrawable(R.drawable.selector_tv_more);
		titleBaseTextView.setText(R.string.detail_info);
		// Initial label while the input is empty; the TextWatcher switches it to send as soon as
		// any text is typed.
		sendTextView.setText(R.string.look_comment);

	}

	@Override
	protected void initListeners() {
		moreBaseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<String> list = new ArrayList<String>();
				List<String> more_list = Arrays.asList(getResources().getStringArray(R.array.more_list));
				// Menu position 0 collects the record, position 1 shares it, and any other
				// position does nothing.
				WindowUtils.showPublishWindow(topBaseLayout, more_list,new OnPublishItemClickListener() {
					@Override
					public void onPublishItemClick(int position) {
						switch (position) {
						case 0:
							// Collecting needs a login and a loaded model with a non-empty title;
							// if any of these fails, the not-logged-in toast shows and the login
							// screen opens, even for a logged-in user whose detail has not loaded
							// yet.
							if (UserInfoUtils.isLogin(context) && model != null && !TextUtils.isEmpty(model.getTitle())) {
								addCommonCollect();
							} else {
								TipUtils.showToast(context,R.string.unlogin_yet);
								Intent intent = new Intent(context,LoginActivity.class);
								startActivity(intent);
							}
							break;
						case 1:
							//分享
							if (model != null && !TextUtils.isEmpty(model.getTitle())) {
								ShareModel shareModel = new ShareModel();
								shareModel.setTitle(DecodeUtils.decode(model.getTitle()));
								shareModel.setContent(DecodeUtils.decode(model.getIntroduction()));
								shareModel.setKeyID(model.getManID());
								// "5" is the same type id that addCommonCollect sends.
								shareModel.setTypeID("5");
								// The whole IP plus path string is URL-decoded; a detail without
								// images is shared without one.
								if (model.getImagePath() != null && model.getImagePath().size() > 0) {
									Log.i("chen", "分享图片url===" + ConstantParam.IP + DecodeUtils.decode(model.getImagePath().get(0).getSource_img()));
									shareModel.setImageUrl(URLDecoder.decode(ConstantParam.IP+ model.getImagePath().get(0).getSource_img()));
								}
								shareModel.setImageBitmap(null);
								shareModel.setLinkUrl(ConstantParam.Share_URL+ "CountryMan.aspx");
								ShareUtils.showShareMenu(CountryManDetialActivity.this, shareModel);
							}
							break;
						default:
							break;
						}
					}
				});
			}
		});
		photoImageView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		//设置输入框textchanged事件——tv_send_msg替换为look_comment
		msgEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				if (s.length() > 0) {
					sendTextView.setText(R.string.send);
				} else {
					// Here the same button opens the comment list instead of sending, as the
					// tv_send_msg branch of onClick shows.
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
		voiceTextView.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {
			@Override
			public void onFinishedRecord(String audioPath, int time) {
				// A finished recording reuses the comment path: content holds the local audio file
				// path and the positive duration makes submitComment upload it first.
				content = audioPath;
				typeStr = "2";
				submitComment(time);
			}
		});
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_country_man_detial,null);
		titleTextView = (TextView) view.findViewById(R.id.tv_special_title);
		timeTextView = (TextView) view.findViewById(R.id.tv_special_time);
		intrudTextView = (TextView) view.findViewById(R.id.tv_special_intrud);
		photoImageView = (ImageView) view.findViewById(R.id.iv_special_img);
		voiceTextView = (RecordButton) view.findViewById(R.id.tv_say_voice);
		changeKeyBoardTextView = (TextView) view.findViewById(R.id.tv_key);
		voiceLayout = (LinearLayout) view.findViewById(R.id.ll_voice);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		changeVoiceTextView = (TextView) view.findViewById(R.id.tv_voice);
		msgEditText = (EditText) view.findViewById(R.id.et_msg);
		sendTextView = (TextView) view.findViewById(R.id.tv_send_msg);
		lookTextView = (TextView) view.findViewById(R.id.tv_look_comment);
		containerBaseLayout.addView(view);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// A null model means the response could not be parsed into a model, so the failed
				// screen shows; an empty model shows the not-exist message instead.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (model.isEmpty()) {
					onFirstLoadNoData(R.string.man_info_not_exist, 0);
				} else {
					onFirstLoadSuccess();
					setValuesByModel();
				}
				break;
			case 1:
				dismissProgressDialog();
				code = msg.arg1;
				// Example: if the collect thread gets 100 it shows collect_success, 104 shows
				// collect_re, and -1 shows the network-error toast.
				switch (code) {
				case 100:
					TipUtils.showToast(context,R.string.collect_success);
					break;
				case 101:
					TipUtils.showToast(context,R.string.collect_fail);
					break;
				case 103:
					TipUtils.showToast(context,R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context,R.string.collect_re);
					break;
				case -1:
					TipUtils.showToast(context,R.string.net_error);
					break;
				default:
					TipUtils.showToast(context,R.string.collect_fail);
					break;
				}
				break;
			case 2:
				dismissProgressDialog();
				// Only a 100 result clears the input box, so on failure the typed text is kept for
				// another try.
				switch (code) {
				case 100:
					TipUtils.showToast(context,R.string.comment_success);
					msgEditText.setText("");
					break;
				case 101:
					TipUtils.showToast(context,R.string.comment_fail);
					break;
				case 103:
					TipUtils.showToast(context,R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context,R.string.goods_have);
					break;
				case -1:
					TipUtils.showToast(context,R.string.net_error);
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

	protected void onResume() {
		super.onResume();
		// A user who is not logged in is sent to the server as "0".
		user_id = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(user_id)) {
			user_id = "0";
		}
		LoggerUtils.i("xiao", "user_id==" + user_id);
		userIDStr = user_id;
	};

	/**
	 * 后去乡村名人的信息
	 */
	private void getManDetial() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; the response is parsed using its "code" and "Result"
				// keys, and model is null when parsing fails.
				String result = CountryDataManage.countryManGetModel(manIDStr);
				Log.i("chen", " 乡村名人详情===="+result);
				model = ModelUtils.getModel("code", "Result", CountryManDetialModel.class,
						result);
				handler.sendEmptyMessage(0);
			}

		}).start();

	}

	/**
	 * 添加名人评论
	 * 
	 * @param time
	 *            时间
	 */
	private void submitComment(final int time) {
		showProgressDialog(R.string.send_comment_ing);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Comments are keyed to this person's id with comment type "1", the same type
				// passed when the comment list is opened.
				keyIDStr = manIDStr;
				commentTypeStr = "1";
				// Reset so that a request that never happens reports -1; for example, a voice
				// upload that yields no upload_url leaves content empty, no comment is sent, and
				// the network-error toast shows.
				code = -1;
				// Text comments pass 0, so content is sent as the text itself; a positive time
				// means content is a local audio path, which is replaced by the upload_url from
				// the upload response.
				if (time > 0) {
					content = UploadUtils.uploadFile(
							new File(content),
							ConstantParam.IMG_UPLOAD + "?mark=" + "2"
									+ "&type=voice&voicetime=" + time, null);
					content = JsonParse.getParamInfo(content, "upload_url");
				}
				if (!TextUtils.isEmpty(content)) {
					String result = CountryDataManage.addCountryComment(content,
							userIDStr, keyIDStr, typeStr, commentTypeStr);
					code = JsonParse.getResponceCode(result);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	private void closeSoftWindow() {
		// The keyboard is hidden only while the soft input mode is still 0, the unspecified state.
		if (getWindow().getAttributes().softInputMode == 0) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}
	}

	/**
	 * 显示小键盘
	 */
	private void showSoftWindow() {
		SystemUtils.Keyboard(context);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_voice:
			// Switching to voice input needs a login; otherwise the login screen opens.
			if (UserInfoUtils.isLogin(context)) {
				closeSoftWindow();
				textLayout.setVisibility(View.GONE);
				voiceLayout.setVisibility(View.VISIBLE);
			} else {
				TipUtils.showToast(context,R.string.unlogin_yet);
				Intent intent = new Intent(context,LoginActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.tv_send_msg:
			// An empty or all-whitespace input opens the comment list, just like tv_look_comment;
			// non-empty text is sent as a type "0" comment.
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				
				Intent intent = new Intent(this, CountryCommentListActivity.class);
				intent.putExtra("type", "1");
				intent.putExtra("id", manIDStr);
				startActivity(intent);
			} else {
				if (UserInfoUtils.isLogin(context)) {
					content = msgEditText.getText().toString().trim();
					typeStr = "0";
					submitComment(0);
				} else {
					TipUtils.showToast(context,R.string.unlogin_yet);
					Intent intent = new Intent(context,LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
		case R.id.tv_key:
			// Going back to text input focuses the box and opens the keyboard before swapping the
			// layouts.
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			break;
		case R.id.iv_special_img:
			// Opens the browser at position 0 with single-entry lists built in setValuesByModel;
			// the view is hidden when those lists were never built.
			Intent imageIntent = new Intent(this, ImageBrowerActivity.class);
			imageIntent.putExtra("list", smallList);
			imageIntent.putExtra("big", bigList);
			imageIntent.putExtra("posi", 0);
			startActivity(imageIntent);
			break;

		case R.id.tv_look_comment:
			Intent comment = new Intent(this, CountryCommentListActivity.class);
			comment.putExtra("type", "1");
			comment.putExtra("id", manIDStr);
			startActivity(comment);
			break;
		default:
			break;
		}
	}

	protected void onLoad() {
		super.onLoad();
		getManDetial();
	}

	/**
	 * 收藏名人
	 */
	private void addCommonCollect() {
		showProgressDialog(R.string.adding_collect);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads the model on the worker thread; the menu calls this only after checking
				// that model is non-null.
				String logo_id = model.getManID();
				String title = model.getTitle();
				// Uses the thumbnail of the first image; a detail without images sends an empty path.
				String imagePath = "";
				if (model.getImagePath() != null && model.getImagePath().size() > 0) {
					imagePath = model.getImagePath().get(0).getThumb_img();
				}
				String type_str = "5";
				String result = CommonDataManage.addCommonCollect(logo_id, title,
						imagePath, user_id,type_str);
				code = JsonParse.getResponceCode(result);
				LoggerUtils.i("data", "result===" + result);
				// The code is also passed in arg1, so handler case 1 uses the value from this
				// request.
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Requires a non-null model; the text fields are shown after DecodeUtils.decode.
	 */
	private void setValuesByModel() {
		titleTextView.setText(DecodeUtils.decode(model.getTitle()));
		timeTextView.setText(DecodeUtils.decode(model.getAddTime()));
		intrudTextView.setText(DecodeUtils.decode(model.getIntroduction()));
		Log.i("anan", "imagepath---" + model.getImagePath());
		// The image is shown only if the list holds an entry and its first source path is
		// non-empty; otherwise the view is hidden.
		if(model.getImagePath()!=null&&model.getImagePath().size()>0&&!TextUtils.isEmpty(model.getImagePath().get(0).getSource_img())){
		Log.i("anan", "image===" + model.getImagePath() + "getSource_img=====" + model.getImagePath().get(0).getSource_img());
			
		ImageUtils.getInstance().loadImage(
				photoImageView,
				URLDecoder.decode(ConstantParam.IP
						+ model.getImagePath().get(0).getSource_img()),
				new ImageUtils.OnLoadFinishListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onLoadFinishListener(Bitmap bitmap) {
						if (bitmap != null) {
							float bitmapWidth = bitmap.getWidth();
							float bitmapHeight = bitmap.getHeight();
							float width = ScreenUtils
									.getScreenWidth(context)
									- DensityUtils
											.dip2px(
													context,
													20);

							// Height keeps the bitmap's aspect ratio at a width of screen minus
							// 20dp; for example, a 1080px screen at density 3 gives width
							// 1080-60=1020, and an 800x600 bitmap gets height 600/800*1020=765.
							float height = bitmapHeight / bitmapWidth * width;
							android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
									(int) width, (int) height);
							photoImageView.setLayoutParams(lp);
							photoImageView.setImageBitmap(bitmap);

						}
					}
				}, true);
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();

		// Both browser lists hold the decoded source path without the IP prefix, unlike the URL
		// loaded into the view above.
		smallList.add(URLDecoder.decode(model.getImagePath().get(0)
				.getSource_img()));
		bigList.add(URLDecoder.decode(model.getImagePath().get(0).getSource_img()));
	}else{
		photoImageView.setVisibility(View.GONE);
	}
		
	}


}
