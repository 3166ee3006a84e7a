/*
 * Binds chat messages to six ListView row layouts, picking a text, image or voice layout on the
 * right or left from each message's media type and sender. While rows are bound, pending own
 * messages are handed to the message service binder as SendModel tasks, failed ones get a
 * tap-to-resend dialog, and finished received voice clips are passed to the binder's voice task.
 * Avatars for both sides are fetched once and cached in fields shared by every row, with flags
 * that block repeated fetches. One MediaPlayer, plus the id, icon view and animation of the clip
 * last started, keeps voice playback to one clip at a time across the list. Tapping an image
 * gathers every image message into lists for an image browser screen.
 */
package dorvatra.xinchang.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ImageUtils.OnLoadFinishListener;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.ViewHelper;
import com.huahan.utils.view.RoundImageView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import dorvatra.xinchang.CircleTabActivity;
import dorvatra.xinchang.FriendInfoTabActivity;
import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.Config;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.manager.MessageManager;
import dorvatra.xinchang.model.MessageModel;
import dorvatra.xinchang.service.MessageService;
import dorvatra.xinchang.service.SendModel;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.EmotionUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * @Title: MessageListAdapter.java
 * @Description: TODO(充当聊天对话界面的Adapter方法是重写 simplebaseadapter中的getView()方法)
 * 
 */
public class MessageListAdapter extends SimpleBaseAdapter<MessageModel> {
	/** 之前在请求网络获取好友头像是是否正在加载中 */
	private boolean isLeftLoadding = false;
	/** 之前在请求网络获取本人头像是是否正在加载中 */
	private boolean isRightLoadding = false;
	/** 左侧头像(好友头像) */
	private Bitmap leftBitmap;
	/** 右侧头像（本人头像） */
	private Bitmap rightBitmap;
	/** 图片最大宽度 */
	private int width = 0;
	/** 图片最大高度 */
	private int height = 0;

	/** 正在播放语音的信息id */
	private String playMsgID = "";

	/** 播放音频的图片控件 */
	private ImageView playImageView;

	/**
	 * Shared by all voice rows; a new instance replaces it for each clip started, and it is set to
	 * null when playback throws.
	 */
	private MediaPlayer player;

	/** 播放语音时的动画 */
	private AnimationDrawable animationDrawable;

	/** 重新发送失败消息地对话框 */
	private Dialog dialog;

	/** 列表中最多保留的消息条数 */
	private int maxMessageSize = 40;

	/** 好友头像地址 */
	private String friendHeadImage;

	/**
	 * Service binder that receives outgoing send tasks from sendMessage and received-voice tasks
	 * from getView.
	 */
	private MessageService.TaskBinder binder;

	public MessageListAdapter(Context context, List<MessageModel> list, MessageService.TaskBinder binder,
							  String friendHeadImage) {
		super(context, list);
		this.binder = binder;
		this.friendHeadImage = friendHeadImage;
		// Caps for chat images: a quarter of the screen width and a sixth of its height, e.g. 270
		// by 320 on a 1080 by 1920 screen. setImageSize scales to the width, and both values go to
		// loadImage.
		width = ScreenUtils.getScreenWidth(context) / 4;
		height = ScreenUtils.getScreenHeight(context) / 6;
		player = new MediaPlayer();
		Log.i("yuan", "width===" + width + "===height===" + height);
	}

	@Override
	public int getViewTypeCount() {
		// Must match the six values getItemViewType can give: media type 0 to 2 times two, plus
		// sender 0 or 1.
		return 6;
	}

	/**
	 * @Description: 设置自己的头像
	 * @param bitmap
	 */
	public void setUserBitmap(Bitmap bitmap) {
		// A null bitmap clears the cached own avatar without refreshing rows; a non-null one
		// redraws all visible rows.
		this.rightBitmap = bitmap;
		if (rightBitmap != null) {
			notifyDataSetChanged();
		}
	}

	/**
	 * @Description: 设置好友的头像
	 * @param bitmap
	 */
	public void setFriendBitmap(Bitmap bitmap) {
		leftBitmap = bitmap;
		if (leftBitmap != null) {
			notifyDataSetChanged();
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Maps media type (0 text, 1 image, 2 voice) and sender (0 own, 1 friend) to one view
		// type, e.g. a received image is 1*2+1 = 3. Even types are own messages on the right and
		// odd ones friend messages on the left; getView and loadHeadImage rely on this parity.
		int type = Integer.valueOf(list.get(position).getMessageMediaType());
		return type * 2 + Integer.valueOf(list.get(position).getMessageFrom());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextHolder textHolder = null;
		ImageHolder imageHolder = null;
		VoiceHolder voiceHolder = null;
		int type = getItemViewType(position);
		Log.i("chen", "type is===" + type);
		final MessageModel model = list.get(position);
		// Fresh row: inflate the layout for this type and cache its child views in a holder stored
		// as the tag. Recycled rows reuse that holder, which works because ListView only hands
		// back views of the same view type.
		if (convertView == null) {
			switch (type) {
				case 0:
				case 1:
					// 0 发送文本信息 1 接收文本信息
					textHolder = new TextHolder();
					if (type == 0) {
						convertView = View.inflate(context, R.layout.item_msg_text_right, null);
					} else {
						convertView = View.inflate(context, R.layout.item_msg_text_left, null);
					}
					textHolder.contentTextView = getView(convertView, R.id.tv_content);
					textHolder.faildTextView = getView(convertView, R.id.tv_send_faild);
					textHolder.headImageView = getView(convertView, R.id.img_user_head);
					textHolder.stateProgressBar = getView(convertView, R.id.pb_send);
					textHolder.timeTextView = getView(convertView, R.id.tv_time);
					convertView.setTag(textHolder);
					Log.i("chen", "加载convertView====textHolder=" + convertView);
					break;
				case 2:
				case 3:
					// 2 发送图片信息 3 接收图片信息
					imageHolder = new ImageHolder();
					if (type == 2) {
						convertView = View.inflate(context, R.layout.item_msg_image_right, null);
					} else {
						convertView = View.inflate(context, R.layout.item_msg_image_left, null);
					}
					imageHolder.headImageView = getView(convertView, R.id.img_user_head);
					imageHolder.faildTextView = getView(convertView, R.id.tv_send_faild);
					imageHolder.contentImageView = getView(convertView, R.id.img_content);
					imageHolder.stateProgressBar = getView(convertView, R.id.pb_send);
					imageHolder.timeTextView = getView(convertView, R.id.tv_time);
					imageHolder.contentImageView.setRectAdius(DensityUtils.dip2px(context, 10));
					convertView.setTag(imageHolder);
					Log.i("chen", "加载convertView====imageHolder=" + convertView);
					break;
				case 4:
				case 5:
					// 4 发送语音信息 5 接收语音信息
					voiceHolder = new VoiceHolder();
					if (type == 4) {
						convertView = View.inflate(context, R.layout.item_msg_voice_right, null);
					} else {
						convertView = View.inflate(context, R.layout.item_msg_voice_left, null);
					}
					voiceHolder.faildTextView = getView(convertView, R.id.tv_send_faild);
					voiceHolder.headImageView = getView(convertView, R.id.img_user_head);
					voiceHolder.stateProgressBar = getView(convertView, R.id.pb_send);
					voiceHolder.timeTextView = getView(convertView, R.id.tv_time);
					voiceHolder.voiceImageView = getView(convertView, R.id.img_content);
					voiceHolder.voiceLayout = getView(convertView, R.id.ll_voice);
					voiceHolder.voiceTimeTextView = getView(convertView, R.id.tv_voice_time);
					voiceHolder.voiceListenImageView = getView(convertView, R.id.img_voice_read);
					convertView.setTag(voiceHolder);
					Log.i("chen", "加载convertView====voiceHolder=" + convertView);
					break;
			}
		} else {
			switch (type) {
				case 0:
				case 1:
					textHolder = (TextHolder) convertView.getTag();
					break;
				case 2:
				case 3:
					imageHolder = (ImageHolder) convertView.getTag();
					// Clears the recycled row's previous picture so it is not shown while the new
					// one loads.
					imageHolder.contentImageView.setImageResource(R.drawable.default_big);
					break;
				case 4:
				case 5:
					voiceHolder = (VoiceHolder) convertView.getTag();
					// Hides the unread dot left by an earlier message; it is shown again below
					// only for an unlistened received clip.
					voiceHolder.voiceListenImageView.setVisibility(View.GONE);
					break;

			}
		}
		Log.i("chen", "加载数据====" + convertView);
		// State 1 shows the progress bar, 2 shows neither indicator, 3 shows the failure label
		// with a resend tap. The value must be numeric or Integer.valueOf throws.
		int sendState = Integer.valueOf(model.getMessageSendState());
		// This cast works for every holder since all three extend BaseHolder.
		final BaseHolder holder = (BaseHolder) convertView.getTag();
		// The time label shows on the first row and wherever more than five seconds passed since
		// the previous message.
		if (isTimeShow(position)) {
			holder.timeTextView.setVisibility(View.VISIBLE);
			holder.timeTextView.setTextColor(context.getResources().getColor(R.color.white));
			holder.timeTextView.setText(DateUtils.getChatDate(context, model.getMessageTime()));
		} else {
			holder.timeTextView.setVisibility(View.GONE);
		}
		holder.headImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Own avatars open CircleTabActivity; friend avatars open FriendInfoTabActivity
				// with the receiver's id, name and image, except for receiver id "0", where the
				// tap does nothing.
				if (type % 2 == 0) {
					Intent intent = new Intent(context, CircleTabActivity.class);
					context.startActivity(intent);
				} else {
					if (!model.getReceiverID().equals("0")) {
						Intent intent = new Intent(context, FriendInfoTabActivity.class);
						intent.putExtra("id", model.getReceiverID());
						intent.putExtra("name", model.getReceiverName());
						intent.putExtra("head", model.getReceiverImage());
						context.startActivity(intent);
					}
				}
			}
		});
		switch (type) {
			case 0:
			case 1:
				// Shows the text with emotion codes replaced through EmotionUtils.
				EmotionUtils.replaceEmotion(textHolder.contentTextView, model.getMessageContent());
				switch (sendState) {
					case 1:
						textHolder.stateProgressBar.setVisibility(View.VISIBLE);
						textHolder.faildTextView.setVisibility(View.GONE);
						// 添加发送消息队列
						if (type == 0) {
							// Queues the message each time its row is bound while still in state
							// 1; received messages are never sent.
							sendMessage(model);
						}
						break;
					case 2:
						textHolder.stateProgressBar.setVisibility(View.GONE);
						textHolder.faildTextView.setVisibility(View.GONE);
						break;
					case 3:
						Log.i("down", "发送失败的id=====" + model.getMsgID());
						textHolder.stateProgressBar.setVisibility(View.GONE);
						textHolder.faildTextView.setVisibility(View.VISIBLE);
						final TextView textView = textHolder.faildTextView;
						final ProgressBar progressBar = textHolder.stateProgressBar;
						// The listener is replaced on each bind, so it resends whichever message
						// is bound to this row now.
						textHolder.faildTextView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showResendDialog(textView, progressBar, model);
							}
						});
						break;
				}
				Log.i("chen", "初始化完成==textHolder==" + convertView);
				// 加载头像数据
				loadHeadImage(type, textHolder, model);
				break;
			case 2:
			case 3:
				Log.i("yuan", "width===" + width + "===height===" + height);
				// Sets the ImageView's box from the image's real or name-encoded size before the
				// load starts.
				setImageSize(imageHolder.contentImageView, model.getMessageContent(), type);
				switch (sendState) {
					case 1:
						imageHolder.faildTextView.setVisibility(View.GONE);
						imageHolder.stateProgressBar.setVisibility(View.VISIBLE);
						if (type == 2) {
							// 添加发送消息队列
							sendMessage(model);
							// Own images load from the local path held in the message content.
							imageUtils.loadImage(false, imageHolder.contentImageView, model.getMessageContent(), width,
									height, null);
						} else {
							// Received content is split on '|', and its last piece, prefixed with
							// ConstantParam.IP, is the address loaded; content without '|' is used
							// whole.
							String[] images = model.getMessageContent().split("\\|");
							Log.i("yuan", "显示的图片地址===" + ConstantParam.IP + images[images.length - 1]);
							imageUtils.loadImage(false, imageHolder.contentImageView, ConstantParam.IP
									+ images[images.length - 1], width, height, null);
						}
						break;
					case 2:
						imageHolder.faildTextView.setVisibility(View.GONE);
						imageHolder.stateProgressBar.setVisibility(View.GONE);
						if (type == 2) {
							imageUtils.loadImage(false, imageHolder.contentImageView, model.getMessageContent(), width,
									height, null);
						} else {
							String[] images = model.getMessageContent().split("\\|");
							Log.i("yuan", "显示的图片地址===" + ConstantParam.IP + images[images.length - 1]);
							imageUtils.loadImage(false, imageHolder.contentImageView, ConstantParam.IP
									+ images[images.length - 1], width, height, null);
						}
						break;
					case 3:
						imageHolder.faildTextView.setVisibility(View.VISIBLE);
						imageHolder.stateProgressBar.setVisibility(View.GONE);
						// A failed own image still shows its local file; a failed received image
						// keeps the placeholder.
						if (type == 2) {
							imageUtils.loadImage(false, imageHolder.contentImageView, model.getMessageContent(), width,
									height, null);
						}
						final TextView textView = imageHolder.faildTextView;
						final ProgressBar progressBar = imageHolder.stateProgressBar;
						imageHolder.faildTextView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showResendDialog(textView, progressBar, model);
							}
						});
						break;
				}
				Log.i("chen", "初始化完成==imageHolder==" + convertView);
				// Each bind installs a new listener holding this row's position.
				imageHolder.contentImageView.setOnClickListener(new OnChatImageClickListener(position));
				// 加载头像数据
				loadHeadImage(type, imageHolder, model);
				break;
			case 4:
			case 5:
				// Restarts the animation when this row holds the clip now playing, since a rebind
				// may give it another background; otherwise stops the shared animation field.
				if (model.getMsgID().equals(playMsgID)) {
					if (voiceHolder.voiceImageView.getBackground() instanceof AnimationDrawable) {
						animationDrawable = (AnimationDrawable) voiceHolder.voiceImageView.getBackground();
						animationDrawable.start();
					}
				} else {
					if (animationDrawable != null) {
						animationDrawable.stop();
					}
				}
				Log.i("yuan", "voice time is===" + model.getMessageTime());
				// Remark holds the clip length, shown with a trailing apostrophe, e.g. "7'".
				voiceHolder.voiceTimeTextView.setText(model.getRemark() + "'");
				switch (sendState) {
					case 1:
						voiceHolder.stateProgressBar.setVisibility(View.VISIBLE);
						voiceHolder.faildTextView.setVisibility(View.GONE);
						// 添加发送消息队列
						if (type == 4) {
							sendMessage(model);
						}
						break;
					case 2:
						voiceHolder.stateProgressBar.setVisibility(View.GONE);
						voiceHolder.faildTextView.setVisibility(View.GONE);

						// 添加通知检测语音文件是否存在
						if (type == 5) {
							// The unread dot is shown only for received clips not yet marked as
							// listened.
							if (!model.isListene()) {
								voiceHolder.voiceListenImageView.setVisibility(View.VISIBLE);
							}
							// Passes the clip's id and content to the binder on every bind of a
							// finished received clip.
							binder.addVoiceTask(model.getMsgID(), model.getMessageContent());
						}
						break;
					case 3:
						voiceHolder.stateProgressBar.setVisibility(View.GONE);
						voiceHolder.faildTextView.setVisibility(View.VISIBLE);
						final TextView textView = voiceHolder.faildTextView;
						final ProgressBar progressBar = voiceHolder.stateProgressBar;
						voiceHolder.faildTextView.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								showResendDialog(textView, progressBar, model);
							}
						});
						break;
				}
				final ImageView imageView = voiceHolder.voiceImageView;
				final ImageView voiceListenImageView = voiceHolder.voiceListenImageView;
				voiceHolder.voiceLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The first tap on an unlistened received clip marks it in memory and
						// through MessageManager, and hides the dot, before playing.
						if (type == 5 && !model.isListene()) {
							model.setListene(true);
							MessageManager.getInstance(context).updateVoiceListeneState(model.getMsgID());
							voiceListenImageView.setVisibility(View.GONE);
						}
						try {
							// Returns the previous clip's icon to its static frame; its tag holds
							// that message's sender, 0 own or 1 friend.
							if (playImageView != null) {
								int userType = (Integer) playImageView.getTag();
								if (userType == 0) {
									playImageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
								} else {
									playImageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
								}
							}
							// Stops whatever is playing before deciding what to play, so only one
							// clip sounds at a time.
							if (player != null && player.isPlaying()) {
								player.stop();
								player.reset();
								animationDrawable.stop();
							}
							String voicePath;
							// Own clips play from the stored local path; received clips play from
							// the voice cache dir using the content's last '/' segment, e.g.
							// a/b/c.amr becomes VOICE_CACHE_DIR + c.amr.
							if (type == 4) {
								voicePath = model.getMessageContent();
							} else {
								String[] paths = model.getMessageContent().split("/");
								voicePath = ConstantParam.VOICE_CACHE_DIR + paths[paths.length - 1];
							}
							File file = new File(voicePath);
							// Tapping the clip already playing, or one whose file is absent,
							// leaves playback stopped and clears playMsgID, so a second tap on a
							// playing clip acts as stop.
							if (!playMsgID.equals(model.getMsgID()) && file.exists()) {
								playImageView = imageView;
								playImageView.setTag(Integer.valueOf(model.getMessageFrom()));
								playMsgID = model.getMsgID();
								if (player != null) {
									// Releases the old player and builds a fresh one for each
									// clip.
									player.release();
								}
								player = new MediaPlayer();
								if (type == 4) {
									imageView.setBackgroundResource(R.drawable.im_voice_play_to);
								} else {
									imageView.setBackgroundResource(R.drawable.im_voice_play_friend);
								}
								player.setDataSource(voicePath);
								player.prepare();
								player.start();
								// The play background set just above must be an AnimationDrawable
								// for this cast.
								animationDrawable = (AnimationDrawable) imageView.getBackground();
								animationDrawable.start();
								// When the clip ends, stops the animation, clears playMsgID and
								// restores the static frame.
								player.setOnCompletionListener(new OnCompletionListener() {
									@Override
									public void onCompletion(MediaPlayer mp) {
										animationDrawable.stop();
										playMsgID = "";
										if (type == 4) {
											imageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
										} else {
											imageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
										}
									}
								});
							} else {
								playMsgID = "";
							}
						} catch (Exception e) {
							// Any failure in setDataSource, prepare or start discards the player;
							// the next tap creates a new one because the null checks above skip
							// it.
							if (player != null) {
								player.reset();
								player.release();
								player = null;
							}
							e.printStackTrace();
						}

					}
				});
				Log.i("chen", "初始化完成==voiceHolder==" + convertView);
				// 加载头像数据
				loadHeadImage(type, voiceHolder, model);
				break;
		}
		Log.i("chen", "======加载convertView====" + convertView);
		return convertView;
	}

	/**
	 * @Description: 显示重新发送信息的dialog
	 */
	protected void showResendDialog(final TextView textView, final ProgressBar progressBar, final MessageModel model) {
		// Only one resend dialog is kept: an open one is closed before a new one replaces it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new Dialog(context, R.style.huahan_dialog);
		View view = View.inflate(context, R.layout.dialog_send_message, null);
		TextView sendTextView = ViewHelper.getView(view, R.id.tv_dialog_resend);
		TextView cancelTextView = ViewHelper.getView(view, R.id.tv_dialog_cancel);
		dialog.setContentView(view);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// Dialog width is the screen width less 60dp.
		attributes.width = ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 60);
		dialog.getWindow().setAttributes(attributes);
		sendTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Resends with the views and model captured when the failure label was tapped.
				resendMessage(textView, progressBar, model);
			}
		});
		cancelTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * @Description: 发送消息的方法
	 * @param model
	 */
	private void sendMessage(MessageModel model) {
		SendModel sendModel = new SendModel();
		// Text (media type "0") goes as content URL-encoded with the platform default charset and
		// no file; images and voice send the content as a local file path instead.
		if (model.getMessageMediaType().equals("0")) {
			sendModel.setContent(URLEncoder.encode(model.getMessageContent()));
			sendModel.setFilePath("");
		} else {
			sendModel.setContent("");
			sendModel.setFilePath(model.getMessageContent());
		}
		// The message id becomes the task key; remark carries the voice length.
		sendModel.setKey(model.getMsgID());
		sendModel.setReUserID(model.getReceiverID());
		sendModel.setType(model.getMessageMediaType());
		sendModel.setVoiceTime(model.getRemark());
		sendModel.setUserID(model.getUserID());
		binder.addTask(sendModel);
	}

	private void loadHeadImage(final int type, final BaseHolder holder, final MessageModel model) {
		// Even types use the own avatar and odd types the friend's; both are cached in fields so
		// one fetch serves every row.
		if (type % 2 == 0) {
			if (rightBitmap != null) {
				holder.headImageView.setImageBitmap(rightBitmap);
			} else {
				// The flag blocks a second fetch while one is pending, and rows bound meanwhile
				// get no avatar set here. A null result clears the flag so a later bind retries;
				// success caches the bitmap and refreshes all rows.
				if (!isRightLoadding) {
					isRightLoadding = true;
					Log.i("yuan", "用户的头像====" + ConstantParam.IP + model.getUserHeadImage());
					// The own avatar address comes from the stored user param "user_image" run
					// through DecodeUtils, not from the model field shown in the log line.
					String userImage = UserInfoUtils.getUserParam(context, "user_image");
					imageUtils.loadImage(holder.headImageView, ConstantParam.IP
							+ DecodeUtils.decode(userImage), new OnLoadFinishListener() {

						@Override
						public void onLoadFinishListener(Bitmap bitmap) {
							if (bitmap == null) {
								isRightLoadding = false;
							} else {
								rightBitmap = bitmap;
								holder.headImageView.setImageBitmap(rightBitmap);
								notifyDataSetChanged();
							}
						}
					}, true);
				}
			}
		} else {
			if (leftBitmap != null) {
				holder.headImageView.setImageBitmap(leftBitmap);
			} else {
				if (!isLeftLoadding) {
					isLeftLoadding = true;
					// 好友id为0时使用默认logo作为头像，否则从网络上下载好友的头像
					if (model.getReceiverID().equals("0")) {
						Log.i("yuan", "好友的头像====null====");
						// The logo is decoded once and cached like a downloaded avatar, so later
						// friend rows reuse it.
						leftBitmap = BitmapFactory.decodeResource(context.getResources(), Config.getLogoID());
						holder.headImageView.setImageBitmap(leftBitmap);
					} else {
						Log.i("yuan", "好友的头像====" + ConstantParam.IP + model.getReceiverImage());
						imageUtils.loadImage(holder.headImageView, ConstantParam.IP + model.getReceiverImage(),
								new OnLoadFinishListener() {

									@Override
									public void onLoadFinishListener(Bitmap bitmap) {
										if (bitmap == null) {
											isLeftLoadding = false;
										} else {
											leftBitmap = bitmap;
											holder.headImageView.setImageBitmap(leftBitmap);
											notifyDataSetChanged();
										}
									}
								}, true);
					}
				}

			}
		}
	}

	/**
	 * @Description: TODO(通过findviewByid获取控件)
	 * @param view
	 *            获取view的所在布局
	 * 
	 * @param @param id
	 * @return T
	 */
	private <T> T getView(View view, int id) {
		// Unchecked cast to the assigned type; a view of another class fails with
		// ClassCastException at the assignment.
		return (T) view.findViewById(id);
	}

	/**
	 * @Description: TODO(刷新listview界面数据)
	 * @param listView
	 * @param model
	 * @return void
	 */
	public void notifyListChanged(ListView listView, MessageModel model) {
		// Drops the oldest messages until fewer than maxMessageSize remain, so the list holds at
		// most 40 after the add: 40 items become 39, then 40.
		while (list.size() >= maxMessageSize) {
			list.remove(0);
		}
		list.add(model);
		notifyDataSetChanged();
		// Scrolls to the new last row.
		listView.setSelection(list.size() - 1);
	}

	/**
	 * @Description: TODO(设置图片的大小)
	 * @param imageView
	 * @param msg
	 * @return void
	 */
	private void setImageSize(ImageView imageView, String msg, int type) {
		int scale;
		// Own image: reads only the bounds of the local file and divides both sides by its width
		// ratio to the cap, rounded, e.g. 1000x800 with width 270 gives rate 3.70, scale 4 and a
		// 250x200 box. Narrower images keep their natural size; a missing file leaves the layout
		// params unchanged.
		if (type == 2) {
			File file = new File(msg);
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(msg, options);
				int bitmapWidth = options.outWidth;
				int bitmapHeight = options.outHeight;
				float rate = ((float) bitmapWidth / (float) width);
				if (rate < 1.0f) {
					scale = 1;
				} else {
					scale = Math.round(rate);
				}
				LayoutParams lParams = new LayoutParams(bitmapWidth / scale, bitmapHeight / scale);
				imageView.setLayoutParams(lParams);
			}
		} else {
			// Received image: the size is read from the last '|' piece, which must split on '_'
			// into exactly two parts whose second, before its first '.', splits on 'x' into width
			// and height, e.g. pic_400x300.jpg gives 400 and 300.
			String[] images = msg.split("\\|");
			String image = images[images.length - 1];
			Log.i("chen", "image1==" + image);
			images = image.split("_");
			if (images != null && images.length == 2) {
				image = images[1];
				Log.i("chen", "image2==" + image);
				images = image.split("\\.")[0].split("x");
				if (images != null && images.length == 2) {
					int bitmapWidth = Integer.valueOf(images[0]);
					int bitmapHeight = Integer.valueOf(images[1]);
					// Scales so the width equals the cap exactly, up or down, e.g. 400x300 with
					// width 270 gives rate 1.48 and a 270x202 box. Names that don't match leave
					// the view's existing layout params.
					float rate = ((float) bitmapWidth / (float) width);
					Log.i("chenyuan", "bitmap size is:width=" + bitmapWidth + ",height=" + bitmapHeight);
					LayoutParams lParams = new LayoutParams((int) (bitmapWidth / rate), (int) (bitmapHeight / rate));
					imageView.setLayoutParams(lParams);
				}
			}
		}
	}

	private void resendMessage(TextView textView, ProgressBar progressBar, MessageModel model) {
		// Shows the row as sending again; the model's send state is not changed here.
		textView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		sendMessage(model);
	}

	/**
	 * @Description: TODO(判断相邻两个条目是否显示时间)
	 * @param position
	 * @return
	 * @return boolean
	 */
	private boolean isTimeShow(int position) {
		// The first row has no predecessor, so its time is always shown.
		if (position == 0)
			return true;
		else if (isTime5(position))
			return false;
		else
			return true;
	}

	/**
	 * @Description: TODO(判断相邻两条记录的时间间隔是否不超过5秒)
	 * @param position
	 * @return 如果间隔不超过5秒返回 true 否则返回 false
	 * @return boolean
	 */
	private boolean isTime5(int position) {
		Log.i("chenyuan", "time1===" + list.get(position).getMessageTime());
		Log.i("chenyuan", "time2===" + list.get(position - 1).getMessageTime());
		// Both times must parse with this pattern; the gap is compared in milliseconds, e.g.
		// 12:00:00 then 12:00:04 is 4000 ms, so no time label.
		Date nextDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", list.get(position).getMessageTime());
		Date preDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", list.get(position - 1).getMessageTime());

		if (nextDate.getTime() - preDate.getTime() <= 5 * 1000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <p>
	 * Title: BaseHolder
	 * </p>
	 * <p>
	 * Description: 用于保存公有属性的控件
	 * </p>
	 */
	private class BaseHolder {
		protected TextView timeTextView;// 显示时间的控件
		protected RoundImageView headImageView;// 显示头像的控件
		protected TextView faildTextView;// 显示信息发送失败的控件
		protected ProgressBar stateProgressBar;// 显示信息发送中状态的空间
	}

	/**
	 * <p>
	 * Title: TextHolder
	 * </p>
	 * <p>
	 * Description: 保存文本控件
	 * </p>
	 */
	private class TextHolder extends BaseHolder {
		TextView contentTextView;// 显示文本控件
	}

	/**
	 * <p>
	 * Title: ImageHolder
	 * </p>
	 * <p>
	 * Description: 保存图片控件
	 * </p>
	 */
	private class ImageHolder extends BaseHolder {
		RoundImageView contentImageView;// 显示图片控件
	}

	/**
	 * <p>
	 * Title: VoiceHolder
	 * </p>
	 * <p>
	 * Description: 保存语音控件
	 * </p>
	 */
	private class VoiceHolder extends BaseHolder {
		ImageView voiceImageView;// 显示语音控件
		LinearLayout voiceLayout;// 语音点击的布局
		TextView voiceTimeTextView;// 语音的时长
		ImageView voiceListenImageView;// 圆形的提醒点

	}

	/**
	 * <p>
	 * Title: OnChatImageClickListener
	 * </p>
	 * <p>
	 * Description: 点击聊天图片时打开图片浏览界面
	 * </p>
	 * 
	 */
	private class OnChatImageClickListener implements OnClickListener {
		/**
		 * Adapter position of the tapped row, fixed when getView created the listener.
		 */
		int position;

		private OnChatImageClickListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			ArrayList<String> smallList = new ArrayList<String>();// 绝对路径小图表
			ArrayList<String> bigList = new ArrayList<String>();// 绝对路径大图表
			int imageShowPosi = 0;
			int count = 0;
			// Walks the whole list in order counting only image messages, so imageShowPosi is the
			// tapped image's index among images: with text, image, text, image and a tap on
			// position 3 it becomes 1.
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getMessageMediaType().equals("1")) {
					if (i == position) {
						Log.i("chenyuan", "当前显示的图片是应该显示的图片========" + i);
						imageShowPosi = count;
					}
					count++;
					if (list.get(i).getMessageFrom().equals("1")) {// 图片接受方（好友）
						// Received images are server addresses: the last '|' piece goes to the
						// small list, and piece 1 to the big list only when there is more than one
						// piece.
						String[] split = list.get(i).getMessageContent().split("\\|");
						smallList.add(ConstantParam.IP + split[split.length - 1]);
						if (split.length > 1) {
							bigList.add(ConstantParam.IP + split[1]);
						}
						Log.i("chenyuan", "图片的保存路径是====" + ConstantParam.IP + split[split.length - 1]);
					} else {// 图片发送放(本人)
						// Own images are local paths, paired with an empty big entry.
						smallList.add(list.get(i).getMessageContent());
						bigList.add("");
						Log.i("chenyuan", "图片的保存路径是====" + list.get(i).getMessageContent());
					}
				}
			}
			Intent intent = new Intent(context, ImageBrowerActivity.class);
			intent.putExtra("posi", imageShowPosi);
			intent.putStringArrayListExtra("list", smallList);
			intent.putStringArrayListExtra("big", bigList);
			// The browser gets the start index plus both lists.
			intent.putExtra("islocal", true);
			context.startActivity(intent);
		}
	}
}
