/*
 * Runs a comment screen that loads comments on background threads and shows them in a ListView,
 * and that publishes text, image or voice comments. Worker threads post their results to a Handler
 * that updates the list on the UI thread. Subclasses supply getCommentList, publishComment and
 * publishReplyComment, and the static reply state set by getPUserId picks which publish method
 * runs. Image and voice files are uploaded first, and the upload response becomes the content that
 * is published. A bottom panel switches between the keyboard, voice recording, an emotion pager
 * and a "more" pager, and older pages load when the list is held at its top.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;
import com.huahan.utils.ui.BaseImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.BaseCommentAdapter;
import dorvatra.xinchang.adapter.EmotionPagerAdapter;
import dorvatra.xinchang.adapter.MessageMoreAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.model.BaseCommentModel;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.EmotionUtils;
import dorvatra.xinchang.utils.UploadUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.view.RecordButton;
import dorvatra.xinchang.view.RecordButton.OnFinishedRecordListener;

/**
 * 评论页面的基类
 * 
 */
@SuppressLint("HandlerLeak")
public abstract class BaseCommentActivity extends BaseImageActivity implements
		OnClickListener, OnScrollListener, OnItemClickListener {

	protected TextView changeKeyBoardTextView;
	protected TextView changeVoiceTextView;
	protected RecordButton voiceTextView;
	private LinearLayout pagerLayout;
	protected BaseCommentAdapter adapter;
	/* 获取评论 */
	protected static final int GET_COMMENT = 1;
	/* 添加评论 */
	protected static final int ADD_COMMENT = 0;
	/* 添加置顶数据 */
	protected static final int ADD_TOP = 2;
	/* 消息列表 */
	protected ListView listView;
	/* 输入消息 */
	protected static EditText msgEditText;
	/* 发送消息 */
	protected TextView sendTextView;
	/* 更多 */
	private TextView voiceMoreTextView;
	private TextView textMoreTextView;
	/* 表情 */
	private TextView emotionTextView;
	/* ID */
	protected String id;
	private static final String tag = BaseCommentActivity.class.getName();
	/* 获取数据 */
	protected List<BaseComment> list;
	/**
	 * Holds the page just fetched. The worker thread writes it and the handler reads it under
	 * GET_COMMENT.
	 */
	protected List<BaseComment> tempList;
	/**
	 * Starts at 1 and is incremented before each older-page fetch. The handler treats 1 as the
	 * first load, which builds a new adapter and scrolls to the bottom.
	 */
	protected int pageIndex = 1;
	/**
	 * Size of the last fetched page, or 0 on a null result. Only a full page of 30 keeps the
	 * header view and allows another fetch on scroll.
	 */
	protected int pageCount = 0;
	protected int firstVisiblePosition = 0;
	/**
	 * Taken from the "type" extra, or "-1" when missing. It is sent as the mark parameter of every
	 * upload URL.
	 */
	protected String uploadType = "0";
	/* 被回复的用户ID */
	public static String p_userid = "0";
	public static String p_username = "";
	/**
	 * Prefix for the reply hint, filled from a string resource in initValues.
	 */
	private static String base_name = "";
	public static boolean is_reply = false;
	/**
	 * When true, publish results use ADD_TOP, which inserts the new comment at the top of the list
	 * instead of appending it.
	 */
	protected boolean top = false;
	protected boolean is_left = false;

	/* 表情分页 */
	private ViewPager viewPager;
	/**
	 * Inflated once and added as a list header while more older pages may exist, then removed once
	 * a page holds fewer than 30 items.
	 */
	private View footerView;
	/* 键盘和语音布局 */
	protected LinearLayout voiceLayout, textLayout;

	@Override
	protected void initListeners() {
		msgEditText.setOnClickListener(this);
		voiceMoreTextView.setOnClickListener(this);
		voiceTextView.setOnClickListener(this);
		changeKeyBoardTextView.setOnClickListener(this);
		changeVoiceTextView.setOnClickListener(this);
		emotionTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);
		textMoreTextView.setOnClickListener(this);
		listView.setOnScrollListener(this);
		// Swaps the "more" button for the send button whenever the input holds any character,
		// including spaces.
		msgEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 有字符就隐藏更多显示发送，无字符就显示更多隐藏发送
				if (s.length() > 0) {
					textMoreTextView.setVisibility(View.GONE);
					sendTextView.setVisibility(View.VISIBLE);
				} else {
					textMoreTextView.setVisibility(View.VISIBLE);
					sendTextView.setVisibility(View.GONE);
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
		voiceTextView
				.setOnFinishedRecordListener(new OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath, int time) {
						// Gives the recorder a new timestamped file before publishing, so the next
						// recording does not reuse audioPath while that file is being uploaded.
						voiceTextView.setSavePath(ConstantParam.VOICE_CACHE_DIR
								+ System.currentTimeMillis() + ".amr");
						addComment("2", audioPath, "" + time);
					}
				});
		// 触摸监听，主要用来隐藏软键盘，底部工具面板
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (is_reply) {
					msgEditText.setText("");
					msgEditText.setHint("");
					p_userid = "0";
					p_username = "";
					is_reply = false;
				}
				closeSoftWindow();
				if (pagerLayout.getVisibility() == View.VISIBLE)
					pagerLayout.setVisibility(View.GONE);
				return false;
			}
		});
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initValues() {
		// Timestamped file names keep each capture from overwriting an earlier file in the cache
		// directory.
		savePath = ConstantParam.IMAGE_CACHE_DIR
				+ System.currentTimeMillis() + ".jpg";
		list = new ArrayList<BaseComment>();
		id = getIntent().getStringExtra("id");
		uploadType = getIntent().getStringExtra("type");
		is_left = getIntent().getBooleanExtra("is_left", false);
		if (TextUtils.isEmpty(uploadType)) {
			uploadType = "-1";
		}
		topBaseLayout.setLayoutParams(new LayoutParams(
				ScreenUtils.getScreenWidth(context),
				getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		titleBaseTextView.setText(R.string.comment);
		sendTextView.setText(R.string.send);
		voiceTextView.setSavePath(ConstantParam.VOICE_CACHE_DIR
				+ System.currentTimeMillis() + ".amr");
		viewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtils.dip2px(context, 120)));
		base_name = getString(R.string.friend_message_reply);
		// The first page loads with a progress dialog, and onFirstLoadSuccess runs right away
		// rather than waiting for the data.
		getBaseCommentList(true);
		onFirstLoadSuccess();
	}

	@Override
	protected void onResume() {
		// msgEditText is static, so another instance may have reassigned it. Reassigning it here
		// points getPUserId and the handler back at this screen's input.
		super.onResume();
		// 回到前台时静态输入框指回本界面的输入框
		msgEditText = (EditText) findViewById(R.id.et_msg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_comment, null);
		listView = ViewHelper.getView(view, R.id.lv_msg);
		voiceMoreTextView = ViewHelper.getView(view,
				R.id.tv_voice_more);
		emotionTextView = ViewHelper.getView(view, R.id.tv_emotion);
		textMoreTextView = ViewHelper.getView(view, R.id.tv_text_more);
		voiceTextView = ViewHelper.getView(view, R.id.tv_say_voice);
		changeKeyBoardTextView = ViewHelper.getView(view, R.id.tv_key);
		voiceLayout = ViewHelper.getView(view, R.id.ll_voice);
		textLayout = ViewHelper.getView(view, R.id.ll_text);
		changeVoiceTextView = (TextView) ViewHelper
				.getView(view, R.id.tv_voice);
		msgEditText = ViewHelper.getView(view, R.id.et_msg);
		sendTextView = ViewHelper.getView(view, R.id.tv_send_msg);
		pagerLayout = (LinearLayout) ViewHelper
				.getView(view, R.id.ll_viewpager);
		viewPager = ViewHelper.getView(view, R.id.viewpager);
		footerView = View.inflate(context, R.layout.footer_view, null);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Each bottom-panel action keeps at most one input surface visible: keyboard, voice button
		// or pager.
		switch (v.getId()) {
		// 点击语音图标，切换为语音状态
		case R.id.tv_voice:
			closeSoftWindow();
			textLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.VISIBLE);
			pagerLayout.setVisibility(View.GONE);
			break;
		// 点击编辑窗口，隐藏下方翻页控件
		case R.id.et_msg:
			msgEditText.requestFocus();
			if (pagerLayout.getVisibility() == View.VISIBLE)
				pagerLayout.setVisibility(View.GONE);
			break;
		// 点击表情，切换到表情页
		case R.id.tv_emotion:
			closeSoftWindow();
			// Tapping again while the emotion pager is showing hides it. Any other state shows the
			// pager with a new emotion adapter, which also switches the pager away from the "more"
			// content.
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof EmotionPagerAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new EmotionPagerAdapter(this));
			}
			break;
		// 点击更多，切换到更多列表页
		case R.id.tv_text_more:
		case R.id.tv_voice_more:
			closeSoftWindow();
			if (pagerLayout.getVisibility() == View.VISIBLE
					&& viewPager.getAdapter() instanceof MessageMoreAdapter) {
				pagerLayout.setVisibility(View.GONE);
			} else {
				pagerLayout.setVisibility(View.VISIBLE);
				viewPager.setAdapter(new MessageMoreAdapter(this));
			}
			break;
		// 点击发送消息
		case R.id.tv_send_msg:
			// Trimmed text is checked, so input made only of spaces gets a toast and is not
			// published.
			if (TextUtils.isEmpty(msgEditText.getText().toString().trim())) {
				TipUtils.showToast(context, R.string.input_content);
				return;
			} else {
				addComment("0", msgEditText.getText().toString().trim(), null);
			}
			break;
		// 点击键盘
		case R.id.tv_key:
			msgEditText.requestFocus();
			showSoftWindow();
			textLayout.setVisibility(View.VISIBLE);
			voiceLayout.setVisibility(View.GONE);
			pagerLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 对列表进行监听，获取到回复信息的ID。
	 * 
	 * @param p_id
	 * @param p_name
	 */
	public static void getPUserId(String p_id, String p_name) {
		// Being static, this can run without an activity reference. It writes into whichever input
		// msgEditText last pointed to and sets the hint to base_name followed by the name.
		p_userid = p_id;
		is_reply = true;
		p_username = p_name;
		msgEditText.setHint(base_name + p_name);
		msgEditText.setFocusable(true);
		msgEditText.setFocusableInTouchMode(true);
		msgEditText.requestFocus();
	}

	/**
	 * 发布评论. 说明: addComment
	 */
	private void addComment(final String msgType, final String content,
			final String voiceTime) {
		// A user who is not logged in is sent to the login screen, and the content is dropped
		// rather than queued.
		if (!UserInfoUtils.isLogin(context)) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
		} else {
			showProgressDialog(R.string.publish_comment_ing);
			new Thread(new Runnable() {

				@Override
				public void run() {
					// 文字评论时为文字内容，图片、语音评论时为文件路径
					String newContent = content;
					// Type "0" is text and is published directly. Type "1" (image) and other types
					// (voice) are uploaded first.
					if (!msgType.equals("0")) {
						String uploadString;
						// 上传图片
						if (msgType.equals("1")) {
							String savePath = ConstantParam.IMAGE_CACHE_DIR
									+ System.currentTimeMillis() + ".jpg";
							boolean isSucceed;
							isSucceed = ImageUtils
									.compressImageFile(newContent, savePath,
											300 * 1024, 600, 600);
							Log.i("chen", "压缩文件=====" + isSucceed + "====="
									+ savePath);
							// If compression reports failure, the original file is uploaded
							// instead of the compressed copy.
							if (isSucceed) {
								newContent = savePath;
							}
							// With uploadType "-1", the image query becomes "?mark=-1&type=img".
							uploadString = UploadUtils.uploadFile(new File(
									newContent), ConstantParam.IMG_UPLOAD
									+ "?mark=" + uploadType + "&type=img", null);
						} else {
							// 上传语音
							Log.i("chen", "上传的是语音=====" + newContent);
							uploadString = UploadUtils.uploadFile(new File(
									content), ConstantParam.IMG_UPLOAD
									+ "?mark=" + uploadType
									+ "&type=voice&voicetime=" + voiceTime, null);
						}
						Log.i("chen", "上传的图片是===" + uploadString);
						// Stays -1 when the upload response is empty, its code is not 100, or
						// publishing throws. The handler then shows a network error.
						int code = -1;
						Bundle bundle = new Bundle();
						Message msg = handler.obtainMessage();
						if (!TextUtils.isEmpty(uploadString)
								&& JsonParse.getResponceCode(uploadString) == 100) {
							// 上传成功
							try {
								if (msgType.equals("1")) {
									// For images, the upload response is mapped onto
									// NewsImageModel and its toString is published. For voice,
									// only the upload_url field of the response is published.
									NewsImageModel model = ModelUtils
											.setModelValues(
													NewsImageModel.class,
													uploadString);
									if (is_reply) {
										code = publishReplyComment(msgType,
												model.toString(), p_userid);
									} else {
										code = publishComment(msgType,
												model.toString());
									}
								} else {
									if (is_reply) {
										code = publishReplyComment(
												msgType,
												JsonParse
														.getParamInfo(
																uploadString,
																"upload_url"),
												p_userid);
									} else {
										code = publishComment(
												msgType,
												JsonParse
														.getParamInfo(
																uploadString,
																"upload_url"));
									}
								}
								bundle.putString("type", msgType);
								// The local path, not the uploaded address, is stored as content,
								// so the row added on success shows the local file.
								bundle.putString("content", newContent);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						if (top) {
							msg.what = ADD_TOP;
						} else {
							msg.what = ADD_COMMENT;
						}
						Log.i(tag, "发送消息===" + code);
						bundle.putInt("code", code);
						bundle.putString("voice_time", voiceTime);
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {
						int code;
						// 发布正常的评论
						if (is_reply) {
							code = publishReplyComment(msgType, newContent,
									p_userid);
						} else {
							code = publishComment(msgType, newContent);
						}
						Log.i(tag, "发送消息===" + code);
						Message msg = handler.obtainMessage();
						Bundle bundle = new Bundle();
						if (top) {
							msg.what = ADD_TOP;
						} else {
							msg.what = ADD_COMMENT;
						}
						bundle.putString("type", msgType);
						bundle.putString("content", newContent);
						bundle.putInt("code", code);
						bundle.putString("voice_time", voiceTime);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * 获取评论列表
	 * 
	 */
	private void getBaseCommentList(boolean isShowDialog) {
		if (isShowDialog)
			showProgressDialog(R.string.getting_data);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the UI thread, so subclasses may block on network calls here.
				tempList = getCommentList();
				// A null result counts as an empty page, so the next scroll does not request more.
				pageCount = tempList == null ? 0 : tempList.size();
				Log.i("chen", "发送消息出来获取的数据");
				handler.sendEmptyMessage(GET_COMMENT);
			}
		}).start();
	}

	/**
	 * Created on the UI thread, so every message from the worker threads is handled there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, even list loads that showed no dialog.
			dismissProgressDialog();
			switch (msg.what) {
			// 添加评论列表
			case ADD_COMMENT:
				Log.i("anan", "send --bottom");
				Bundle bundle = msg.getData();
				int code = bundle.getInt("code");
				// -1 means the request failed, 100 means it was published, and any other code
				// means publishing was refused.
				if (code == -1) {
					showToast(R.string.net_error);
				} else {
					if (code == 100) {
						String content = bundle.getString("content");
						BaseCommentModel model = new BaseCommentModel();
						model.setCommentTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
						model.setMessageContent(content);
						model.setMessageType(bundle.getString("type"));
						model.setUserID(UserInfoUtils.getUserParam(context,
								"user_id"));
						model.setUserImage(UserInfoUtils.getUserParam(context,
								"user_image"));
						model.setUserName(UserInfoUtils.getUserParam(context,
								"user_nick_name"));
						model.setVoiceTime(bundle.getString("voice_time"));
						model.setLocal(true);
						// Copies the reply target into the row before the reply state is cleared
						// below.
						model.setPUserID(p_userid);
						model.setPUserName(p_username);
						list.add(model);
						if (adapter == null) {
							adapter = new BaseCommentAdapter(context, list,
									is_left);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						// Scrolls to the newest comment, which is last because new comments are
						// appended.
						listView.setSelection(list.size() - 1);
						msgEditText.setText("");
						msgEditText.setHint("");
						p_userid = "0";
						p_username = "";
						is_reply = false;
					} else {
						showToast(R.string.publish_fail);
					}
				}
				break;
			// 获取评论列表
			case GET_COMMENT:
				// A page shorter than 30 means no older data, so the loading header is removed.
				if (pageCount < 30) {
					if ((listView.getHeaderViewsCount() > 0)) {
						listView.removeHeaderView(footerView);
					}
				}
				if (tempList == null) {
					showToast(R.string.net_error);
				} else {
					if (tempList.size() != 0) {
						// Inserting each item at index 0 reverses the page. A fetched [a, b, c]
						// puts c, b, a in front of the rows already shown.
						for (int i = 0; i < tempList.size(); i++)
							list.add(0, tempList.get(i));
						// 如果是第一页数据，那么，就相当于刚进入页面，设置adapter滚动到底部
						if (pageIndex == 1) {
							// The header is added only on the first page, and only when that page
							// is full.
							if ((pageCount == 30)
									&& (listView.getHeaderViewsCount() == 0))
								listView.addHeaderView(footerView);
							adapter = new BaseCommentAdapter(context, list,
									is_left);
							Log.i("chen", "listsize==" + list.size());
							listView.setAdapter(adapter);
							listView.setSelection(list.size() - 1);
						} else {
							adapter.notifyDataSetChanged();
							// Selecting at the size of the new page keeps the view near the rows
							// the user was reading instead of jumping to the top.
							listView.setSelection(tempList.size());
						}
					}
				}

				break;
			// 添加置顶数据
			case ADD_TOP:
				Log.i("anan", "send--top");
				Bundle topBundle = msg.getData();
				int topCode = topBundle.getInt("code");
				if (topCode == -1) {
					showToast(R.string.net_error);
				} else {
					if (topCode == 100) {
						String content = topBundle.getString("content");
						BaseCommentModel model = new BaseCommentModel();
						model.setCommentTime(FormatUtils.getNowFormatDateString("yyyy-MM-dd HH:mm:ss"));
						model.setMessageContent(content);
						model.setMessageType(topBundle.getString("type"));
						model.setUserID(UserInfoUtils.getUserParam(context,
								"user_id"));
						model.setUserImage(UserInfoUtils.getUserParam(context,
								"user_image"));
						model.setUserName(UserInfoUtils.getUserParam(context,
								"user_nick_name"));
						model.setVoiceTime(topBundle.getString("voice_time"));
						model.setLocal(true);
						model.setPUserID(p_userid);
						model.setPUserName(p_username);
						list.add(0, model);
						// 直接设置到顶就OK了
						adapter = new BaseCommentAdapter(context, list, is_left);
						listView.setAdapter(adapter);
						listView.setSelection(0);
						msgEditText.setText("");
						msgEditText.setHint("");
						is_reply = false;
					} else {
						showToast(R.string.publish_fail);
					}
				}
				break;
			}
		}
	};

	/**
	 * 获取评论列表.
	 * 
	 * @return List<BaseComment> 返回类型
	 */
	protected abstract List<BaseComment> getCommentList();

	/**
	 * 发布主动评论. 说明: publishComment
	 */
	protected abstract int publishComment(String type, String content);

	/**
	 * 发布回复评论. 说明: publishReplyComment
	 */
	protected abstract int publishReplyComment(String type, String content,
			String userId);

	/* 关闭软键盘 */
	protected void closeSoftWindow() {
		SystemUtils.hideSystemKeyBoard(context, msgEditText);
	}

	/* 打开软键盘 */
	private void showSoftWindow() {
		SystemUtils.Keyboard(context);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stores the first visible row for onScrollStateChanged, which only receives the scroll
		// state.
		firstVisiblePosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads older comments only when the last page was full, the top row is visible and
		// scrolling has stopped. For example, after 30 rows, settling at the top moves pageIndex
		// from 1 to 2 and fetches without a dialog.
		if ((pageCount == 30) && (firstVisiblePosition == 0)
				&& (scrollState == OnScrollListener.SCROLL_STATE_IDLE)) {
			pageIndex++;
			getBaseCommentList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tagged view is the add item of the "more" pager and opens the photo chooser. Untagged
		// views are emotion grid cells, where position 20 is delete.
		if (null != view.getTag()) {
			// 点击加号
			showSelectPhotoDialog(false);
		} else {
			// 点击删除图标和表情图标
			if (position != 20) {
				// 删除图标以外的其他图标
				int viewPosi = viewPager.getCurrentItem();
				// The emotion is inserted as its name text with an image span covering that text,
				// so the published text carries the name.
				ImageSpan imageSpan = new ImageSpan(this,
						EmotionUtils.emotions[viewPosi][position]);
				String preName[] = getResources().getStringArray(
						EmotionUtils.emotionNames[viewPosi]);
				SpannableString spannableString = new SpannableString(
						preName[position]);
				spannableString.setSpan(imageSpan, 0,
						preName[position].length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				msgEditText.append(spannableString);
			} else {
				// 点击删除图标
				KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
				msgEditText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			}
		}
	}

	@Override
	protected void onImageSelectFinish(String tempImgPath, Intent data) {
		Log.i("chen", "返回图片的信息了====");
		// Gives the next capture a new file name before publishing the selected image as type "1".
		savePath = ConstantParam.IMAGE_CACHE_DIR
				+ System.currentTimeMillis() + ".jpg";
		addComment("1", tempImgPath, null);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first cancels a pending reply and consumes the event. Without a reply, it calls
		// finish and still passes the event to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (is_reply) {
				msgEditText.setText("");
				msgEditText.setHint("");
				p_userid = "0";
				p_username = "";
				is_reply = false;
				return true;
			} else {
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

}
