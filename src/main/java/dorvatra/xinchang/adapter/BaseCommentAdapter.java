/*
 * Renders a list of BaseComment rows as chat bubbles. Each row holds text with emotions, a voice
 * clip or an image, with a time header when rows are more than five minutes apart. getView
 * inflates or recycles a ViewHolder, then hiddenLayout chooses the left "friend" bubble or the
 * right "user" bubble and the content view for the message type. Avatars are cached per user ID in
 * soft references. Voice playback shares one MediaPlayer, playMsgID and playImageView across all
 * rows, so starting a clip interrupts the previous one. A clip that is not cached is downloaded on
 * a worker thread, then replayed on the main thread through handler and DisplayTask.
 */
package dorvatra.xinchang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ImageUtils.OnLoadFinishListener;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.ViewHelper;
import com.huahan.utils.view.RoundImageView;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import dorvatra.xinchang.BaseCommentActivity;
import dorvatra.xinchang.CircleTabActivity;
import dorvatra.xinchang.FriendInfoTabActivity;
import dorvatra.xinchang.ImageBrowerActivity;
import dorvatra.xinchang.LoginActivity;
import dorvatra.xinchang.R;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.imp.BaseComment;
import dorvatra.xinchang.utils.DateUtils;
import dorvatra.xinchang.utils.EmotionUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * The anonymous Handler below is an inner class holding a reference to the adapter; the annotation
 * only silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class BaseCommentAdapter extends SimpleBaseAdapter<BaseComment> {
	/**
	 * Keyed by voice path: downloadVoice starts a download only when the path is not a key, and
	 * the worker removes the path once its download returns.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Avatar bitmaps keyed by user ID, held softly so the system can reclaim them; setImageBitmap
	 * drops entries whose bitmap was cleared or recycled and loads again.
	 */
	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Message content (the voice path) of the clip playing or being downloaded, or empty when
	 * none; playVoice compares it with the tapped clip to toggle, and DisplayTask compares it to
	 * decide whether a finished download should still play.
	 */
	private String playMsgID = "";
	/**
	 * Logged-in user's ID, read once at construction; it decides which rows use the user bubble
	 * and where an avatar tap navigates.
	 */
	private String userID = "";
	private MediaPlayer player;
	/**
	 * Icon of the clip last started, so the next playVoice can put it back to its static frame.
	 */
	private ImageView playImageView;
	/**
	 * When true, every row uses the friend bubble with a reply button, whoever wrote it.
	 */
	private boolean isleft = false;
	/**
	 * Animation taken from the playing icon's background; stopped when playback is interrupted or
	 * completes.
	 */
	private AnimationDrawable animationDrawable;
	/**
	 * Created on the thread that builds the adapter; downloadVoice uses it only to post
	 * DisplayTask back from the download thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};

	/**
	 * isLeft fixes the layout mode for the adapter's lifetime; ImageUtils.init sets the image
	 * cache directory before any row loads images.
	 */
	public BaseCommentAdapter(Context context, List<BaseComment> list, boolean isLeft) {
		super(context, list);
		Log.i("marlow", "开始设置adapter====");
		this.userID = UserInfoUtils.getUserParam(context, "user_id");
		this.isleft = isLeft;
		ImageUtils.init(ConstantParam.IMAGE_CACHE_DIR);

	}

	/**
	 * Each row is the same inflated layout holding both bubbles; hiddenLayout decides which parts
	 * are visible.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_base_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.friendContentImageView = ViewHelper.getView(convertView, R.id.img_friend_content);
			viewHolder.friendContentTextView = ViewHelper.getView(convertView, R.id.tv_friend_content);
			viewHolder.friendHeadImageView = ViewHelper.getView(convertView, R.id.img_friend_head);
			viewHolder.friendNameTextView = ViewHelper.getView(convertView, R.id.tv_friend_name);
			viewHolder.friendVoiceLayout = ViewHelper.getView(convertView, R.id.ll_friend_voice);
			viewHolder.friendVoiceTimeTextView = ViewHelper.getView(convertView, R.id.tv_friend_voice_time);
			viewHolder.friendLayout = ViewHelper.getView(convertView, R.id.rl_friend);
			viewHolder.friendPhotoLayout = ViewHelper.getView(convertView, R.id.ll_friend_photo);
			viewHolder.friendPhotoImageView = ViewHelper.getView(convertView, R.id.img_friend_photo);
			viewHolder.friendPhotoImageView.setRectAdius(DensityUtils.dip2px(context, 10));
			viewHolder.replyTextView = ViewHelper.getView(convertView, R.id.tv_friend_reply);
			viewHolder.userContentImageView = ViewHelper.getView(convertView, R.id.img_user_content);
			viewHolder.userContentTextView = ViewHelper.getView(convertView, R.id.tv_user_content);
			viewHolder.userHeadImageView = ViewHelper.getView(convertView, R.id.img_user_head);
			viewHolder.userVoiceLayout = ViewHelper.getView(convertView, R.id.ll_user_voice);
			viewHolder.userVoiceTimeTextView = ViewHelper.getView(convertView, R.id.tv_user_voice_time);
			viewHolder.userLayout = ViewHelper.getView(convertView, R.id.rl_user);
			viewHolder.timeTextView = ViewHelper.getView(convertView, R.id.tv_time);
			viewHolder.userPhotoLayout = ViewHelper.getView(convertView, R.id.ll_user_photo);
			viewHolder.userPhotoImageView = ViewHelper.getView(convertView, R.id.img_user_photo);
			viewHolder.userPhotoImageView.setRectAdius(DensityUtils.dip2px(context, 10));
			convertView.setTag(viewHolder);
		} else {
			// A recycled row still shows the previous item's avatars, photos and voice frames, so
			// they are reset to placeholders before the new item's images load asynchronously.
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.friendHeadImageView.setBackgroundResource(R.drawable.default_small);
			viewHolder.userHeadImageView.setBackgroundResource(R.drawable.default_small);
			viewHolder.userContentImageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
			viewHolder.friendContentImageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
			viewHolder.userPhotoImageView.setImageResource(R.drawable.default_big);
			viewHolder.friendPhotoImageView.setImageResource(R.drawable.default_big);
			viewHolder.userHeadImageView.setImageResource(R.drawable.default_image);
			viewHolder.friendHeadImageView.setImageResource(R.drawable.default_image);
		}
		final BaseComment model = list.get(position);
		Log.i("dunmore", "posi==" + position + "===" + model.getMessageContent() + "===" + model.getUserName());
		hiddenLayout(model, viewHolder, position);
		return convertView;
	}

	/**
	 * Uses the cached avatar if its bitmap is still alive; otherwise it evicts the stale entry and
	 * loads from the server. The click listener opens CircleTabActivity for the logged-in user's
	 * own avatar, or FriendInfoTabActivity with the author's id, name and head for anyone else.
	 */
	private synchronized void setImageBitmap(ImageView imageView, final BaseComment model) {
		if (bitmapCache.containsKey(model.getUserID())) {
			SoftReference<Bitmap> softReference = bitmapCache.get(model.getUserID());
			Bitmap bitmap = softReference.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				imageView.setImageBitmap(bitmap);
			} else {
				bitmapCache.remove(model.getUserID());
				loadImage(imageView, model);
			}
		} else {
			loadImage(imageView, model);
		}
		imageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(model.getUserID().equals(userID)){
					Intent intent = new Intent(context, CircleTabActivity.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent(context, FriendInfoTabActivity.class);
					intent.putExtra("id", model.getUserID());
					intent.putExtra("name", model.getUserName());
					intent.putExtra("head", model.getUserImage());
					context.startActivity(intent);
				}
			}
		});
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 * @param model
	 */
	private void loadImage(final ImageView imageView, final BaseComment model) {
		// Loads nothing when the author has no image path, leaving the placeholder from getView.
		// The URL is ConstantParam.IP followed by the relative path, and the callback caches only
		// the first bitmap received for a user ID.
		if (!TextUtils.isEmpty(model.getUserImage())) {
			imageUtils.loadImage(imageView, ConstantParam.IP + model.getUserImage(), new OnLoadFinishListener() {
				@Override
				public void onLoadFinishListener(Bitmap bitmap) {
					if (bitmap != null) {
						if (!bitmapCache.containsKey(model.getUserID())) {
							bitmapCache.put(model.getUserID(), new SoftReference<Bitmap>(bitmap));
						}

						imageView.setImageBitmap(bitmap);
					}
				}
			}, true);
		}

	}

	/**
	 * 根据数据是否显示相应的layout
	 * 
	 * @param model
	 * @param viewHolder
	 * @param position
	 */
	private void hiddenLayout(final BaseComment model, final ViewHolder viewHolder, final int position) {
		Log.i("dunmore", "用户的头像是===" + ConstantParam.IP + model.getUserImage() + "---" + position);
		// Shows the time header for the first row, or when this row is more than five minutes
		// after the previous one. For example, 10:00:00 then 10:06:00 gives 360000 ms, over
		// 300000, so the header shows; 10:04:59 hides it.
		if (position == 0
				|| computeData(list.get(position - 1).getCommentTime(), list.get(position).getCommentTime())) {
			viewHolder.timeTextView.setVisibility(View.VISIBLE);
			viewHolder.timeTextView.setText(DateUtils.getChatDate(context, model.getCommentTime()));
		} else {
			viewHolder.timeTextView.setVisibility(View.GONE);
		}
		// Left mode: every row uses the friend bubble and gets a reply button.
		if (isleft) {
			viewHolder.replyTextView.setVisibility(View.VISIBLE);
			viewHolder.replyTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("ferris", "name==" + model.getPUserName());

					// Sends a logged-out user to LoginActivity and refuses a reply to one's own
					// comment. Otherwise it hands the author's ID and name to
					// BaseCommentActivity.getPUserId and calls SystemUtils.Keyboard.
					if (UserInfoUtils.isLogin(context)) {
						if (UserInfoUtils.getUserParam(context, "user_id").equals(model.getUserID())) {
							TipUtils.showToast(context, R.string.friend_msg_reply_self);
						} else {
							BaseCommentActivity.getPUserId(model.getUserID(), model.getUserName());
							SystemUtils.Keyboard(context);
						}
					} else {
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
					}
				}
			});
			setImageBitmap(viewHolder.friendHeadImageView, model);
			viewHolder.friendNameTextView.setText(model.getUserName());
			// When PUserID is present, a positive value switches the name line to the
			// friend_msg_reply format filled with author and replied-to user, rendered as HTML.
			// Integer.valueOf requires the ID to be numeric, and an empty PUserID keeps the plain
			// name set above.
			if (!TextUtils.isEmpty(model.getPUserID())) {
				int pUserId = Integer.valueOf(model.getPUserID());
				if (pUserId > 0) {
					String name = String.format(context.getString(R.string.friend_msg_reply), model.getUserName(),
							model.getPUserName());
					viewHolder.friendNameTextView.setText(Html.fromHtml(name));
				} else {
					viewHolder.friendNameTextView.setText(model.getUserName());
				}
			}

			viewHolder.friendLayout.setVisibility(View.VISIBLE);
			viewHolder.userLayout.setVisibility(View.GONE);
			// 2 语音，0 文字，其他为图片

			if ("2".equals(model.getMessageType())) {
				viewHolder.friendContentTextView.setVisibility(View.GONE);
				viewHolder.friendVoiceLayout.setVisibility(View.VISIBLE);
				viewHolder.friendVoiceTimeTextView.setVisibility(View.VISIBLE);
				Log.i("holt", "friend voice ==" + model.getMessageContent());
				viewHolder.friendPhotoLayout.setVisibility(View.GONE);

				viewHolder.friendVoiceTimeTextView.setText(getVoiceTime(model));
				viewHolder.friendVoiceLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						playVoice(model, viewHolder.friendContentImageView, true);
					}
				});
			} else if ("0".equals(model.getMessageType())) {
				viewHolder.friendContentTextView.setVisibility(View.VISIBLE);
				viewHolder.friendVoiceLayout.setVisibility(View.GONE);
				viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
				EmotionUtils.replaceEmotion(viewHolder.friendContentTextView, model.getMessageContent());
				viewHolder.friendPhotoLayout.setVisibility(View.GONE);
			} else {

				// 判断获取图片的高度和宽度
				setImageSize(viewHolder.friendPhotoImageView, model);
				// Content is a comma-separated list, and the second-to-last entry is shown, or the
				// only entry when there is one. For example, "a.jpg,b.jpg" shows "a.jpg". split
				// yields an empty array only when the content is nothing but commas, which the
				// length check guards against.
				String images[] = model.getMessageContent().split(",");
				if (images.length != 0) {
					imageUtils.loadImage(true, viewHolder.friendPhotoImageView, ConstantParam.IP
							+ images[images.length - 2 < 0 ? images.length - 1 : images.length - 2], null);
				}
				viewHolder.friendPhotoImageView.setOnClickListener(new OnImageClickListener(position));
				viewHolder.friendPhotoLayout.setVisibility(View.VISIBLE);
				viewHolder.friendVoiceLayout.setVisibility(View.GONE);
				viewHolder.friendContentTextView.setVisibility(View.GONE);
				viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.replyTextView.setVisibility(View.GONE);
			// Outside left mode, the logged-in user's own rows go to the right-hand user bubble
			// and everyone else's to the friend bubble.
			if (userID.equals(model.getUserID())) {
				viewHolder.friendLayout.setVisibility(View.GONE);
				viewHolder.userLayout.setVisibility(View.VISIBLE);
				setImageBitmap(viewHolder.userHeadImageView, model);
				if ("2".equals(model.getMessageType())) {
					viewHolder.userContentTextView.setVisibility(View.GONE);
					viewHolder.userVoiceLayout.setVisibility(View.VISIBLE);
					viewHolder.userVoiceTimeTextView.setVisibility(View.VISIBLE);
					viewHolder.userVoiceTimeTextView.setText(getVoiceTime(model));
					Log.i("dunmore", "user voice ==" + model.getMessageContent());
					viewHolder.userVoiceLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							playVoice(model, viewHolder.userContentImageView, true);

						}
					});
					viewHolder.userPhotoLayout.setVisibility(View.GONE);

				} else if ("0".equals(model.getMessageType())) {
					viewHolder.userContentTextView.setVisibility(View.VISIBLE);
					viewHolder.userVoiceLayout.setVisibility(View.GONE);
					viewHolder.userVoiceTimeTextView.setVisibility(View.GONE);
					EmotionUtils.replaceEmotion(viewHolder.userContentTextView, model.getMessageContent());
					viewHolder.userPhotoLayout.setVisibility(View.GONE);

				} else {
					Log.i("holt", "显示用户的信息===" + model.getMessageType() + "===" + model.getMessageContent());
					// 判断获取图片的高度和宽度
					setImageSize(viewHolder.userPhotoImageView, model);
					// A local image's content is a file path loaded as is; a remote one is picked
					// from the comma list like the friend branch.
					if (model.isLocal()) {
						imageUtils.loadImage(true, viewHolder.userPhotoImageView, model.getMessageContent(), null);
					} else {
						String images[] = model.getMessageContent().split(",");
						if (images.length != 0) {
							imageUtils.loadImage(
									true,
									viewHolder.userPhotoImageView,
									ConstantParam.IP
											+ images[images.length - 2 < 0 ? images.length - 1 : images.length - 2],
									null);
						}
					}
					viewHolder.userPhotoImageView.setOnClickListener(new OnImageClickListener(position));
					viewHolder.userPhotoLayout.setVisibility(View.VISIBLE);
					viewHolder.userVoiceLayout.setVisibility(View.GONE);
					viewHolder.userContentTextView.setVisibility(View.GONE);
					viewHolder.userVoiceTimeTextView.setVisibility(View.GONE);

				}
			} else {
				// Same content handling as left mode, but without the reply button or the reply-to
				// name line.
				setImageBitmap(viewHolder.friendHeadImageView, model);
				viewHolder.friendNameTextView.setText(model.getUserName());
				viewHolder.friendLayout.setVisibility(View.VISIBLE);
				viewHolder.userLayout.setVisibility(View.GONE);
				// 2 语音，0 文字，其他为图片

				if ("2".equals(model.getMessageType())) {
					viewHolder.friendContentTextView.setVisibility(View.GONE);
					viewHolder.friendVoiceLayout.setVisibility(View.VISIBLE);
					viewHolder.friendVoiceTimeTextView.setVisibility(View.VISIBLE);
					Log.i("holt", "friend voice ==" + model.getMessageContent());
					viewHolder.friendPhotoLayout.setVisibility(View.GONE);
					viewHolder.friendVoiceTimeTextView.setText(getVoiceTime(model));
					viewHolder.friendVoiceLayout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							playVoice(model, viewHolder.friendContentImageView, true);

						}
					});

				} else if ("0".equals(model.getMessageType())) {
					viewHolder.friendContentTextView.setVisibility(View.VISIBLE);
					viewHolder.friendVoiceLayout.setVisibility(View.GONE);
					viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);
					EmotionUtils.replaceEmotion(viewHolder.friendContentTextView, model.getMessageContent());
					viewHolder.friendPhotoLayout.setVisibility(View.GONE);

				} else {
					// 判断获取图片的高度和宽度
					setImageSize(viewHolder.friendPhotoImageView, model);

					String images[] = model.getMessageContent().split(",");
					if (images.length != 0) {

						Log.i("brandt",
								"image is :"
										+ ConstantParam.IP
										+ images[images.length - 2 < 0 ? images.length - 1 : images.length - 2]);
						imageUtils.loadImage(
								true,
								viewHolder.friendPhotoImageView,
								ConstantParam.IP
										+ images[images.length - 2 < 0 ? images.length - 1 : images.length - 2], null);
					}
					viewHolder.friendPhotoImageView.setOnClickListener(new OnImageClickListener(position));
					viewHolder.friendPhotoLayout.setVisibility(View.VISIBLE);
					viewHolder.friendVoiceLayout.setVisibility(View.GONE);
					viewHolder.friendContentTextView.setVisibility(View.GONE);
					viewHolder.friendVoiceTimeTextView.setVisibility(View.GONE);

				}
			}
		}

	}

	/**
	 * 计算时间
	 * 
	 * @param preData
	 * @param nextData
	 * @return
	 */
	private boolean computeData(String preData, String nextData) {
		// Both strings are parsed as yyyy-MM-dd HH:mm:ss. It returns true only when the later time
		// exceeds the earlier by more than five minutes, so out-of-order rows get no header.
		Log.i("marlow", "pre：" + preData + ",next:" + nextData);
		Date preDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", preData);
		Date nextDate = FormatUtils.getFormatDate("yyyy-MM-dd HH:mm:ss", nextData);
		if (nextDate.getTime() - preDate.getTime() > 5 * 60 * 1000) {
			return true;
		}
		return false;
	}

	/**
	 * 播放语音
	 * 
	 * @param model
	 * @param imageView
	 * @param download
	 */
	private void playVoice(final BaseComment model, final ImageView imageView, boolean download) {
		// Puts the previously playing icon back to a static frame, choosing the frame by whether
		// the tapped row's author is the logged-in user, and stops any clip still playing.
		try {
			if (playImageView != null) {
				if (model.getUserID().equals(UserInfoUtils.getUserParam(context, "user_id"))) {
					playImageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
				} else {
					playImageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
				}
			}
			if (player != null && player.isPlaying()) {
				player.stop();
				player.reset();
				animationDrawable.stop();
			}
			String voicePath = null;
			// A local clip's content is its file path. A remote one maps to its last path segment
			// inside VOICE_CACHE_DIR, so "voice/abc_12.amr" becomes VOICE_CACHE_DIR +
			// "abc_12.amr", the same name downloadVoice writes to.
			if (model.isLocal()) {
				voicePath = model.getMessageContent();
			} else {
				String paths[] = model.getMessageContent().split("/");
				voicePath = ConstantParam.VOICE_CACHE_DIR + paths[paths.length - 1];
				Log.i("ferris", "voicePath==" + voicePath);
			}
			File file = new File(voicePath);
			if (file.exists()) {
				// Toggle: tapping the clip that is already playing only clears playMsgID, so the
				// stop above ends it. A different clip gets a fresh MediaPlayer after the old one
				// is released.
				if (!playMsgID.equals(model.getMessageContent()) && file.exists()) {
					playImageView = imageView;
					playMsgID = model.getMessageContent();
					Log.i("ferris", "playMsgID==" + playMsgID);
					if (player != null) {
						player.release();
					}
					player = new MediaPlayer();
					// The animated background must be set before the getBackground cast below,
					// which expects an AnimationDrawable.
					if (model.getUserID().equals(UserInfoUtils.getUserParam(context, "user_id"))) {
						imageView.setBackgroundResource(R.drawable.im_voice_play_to);
					} else {
						imageView.setBackgroundResource(R.drawable.im_voice_play_friend);
					}
					player.setDataSource(voicePath);
					AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
					player.setVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
							audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
					// prepare runs synchronously on the calling thread before start.
					player.prepare();
					player.start();
					animationDrawable = (AnimationDrawable) imageView.getBackground();
					animationDrawable.start();
					// On natural completion, clears playMsgID so the next tap on this clip plays
					// it again, and restores the static icon.
					player.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							animationDrawable.stop();
							playMsgID = "";
							if (model.getUserID().equals(UserInfoUtils.getUserParam(context, "user_id"))) {
								imageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
							} else {
								imageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
							}
						}
					});
				} else {
					playMsgID = "";
				}
			} else if (!model.isLocal() && download) {
				playMsgID = model.getMessageContent();
				Log.i("dunmore", "play msg id===" + playMsgID);
				downloadVoice(model, imageView);
			} else {
				TipUtils.showToast(context, R.string.play_failed);
			}
		} catch (Exception e) {
			// On any failure the player is released and nulled so the next playVoice builds a new
			// one, and the icon is restored.
			if (player != null) {
				player.reset();
				player.release();
				player = null;
			}
			if (model.getUserID().equals(UserInfoUtils.getUserParam(context, "user_id"))) {
				imageView.setBackgroundResource(R.drawable.im_chatto_voice_playing_f3);
			} else {
				imageView.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
			}
			TipUtils.showToast(context, R.string.play_failed);
			e.printStackTrace();
		}
	}

	/**
	 * 下载语音文件
	 * 
	 * @param model
	 * @param imageView
	 */
	private void downloadVoice(final BaseComment model, final ImageView imageView) {
		// Shows a progress dialog and downloads ConstantParam.IP + path on a new thread into
		// VOICE_CACHE_DIR under the path's last segment. It then posts DisplayTask through handler
		// so playback resumes on the handler's thread.
		final String path = model.getMessageContent();
		if (!map.containsKey(path)) {
			TipUtils.showProgressDialog(context, R.string.voice_down_load);
			new Thread(new Runnable() {

				@Override
				public void run() {
					String contents[] = path.split("/");
					ImageUtils.downloadImage(ConstantParam.IP + path, ConstantParam.VOICE_CACHE_DIR
							+ contents[contents.length - 1]);
					map.remove(path);
					TipUtils.dismissProgressDialog();
					handler.post(new DisplayTask(model, imageView));
				}
			}).start();
		}
	}

	/**
	 * 下载完成后显示
	 */
	private class DisplayTask implements Runnable {
		BaseComment model;
		ImageView imageView;

		public DisplayTask(BaseComment model, ImageView imageView) {
			this.model = model;
			this.imageView = imageView;
		}

		@Override
		public void run() {
			if (playMsgID.equals(model.getMessageContent())) {
				playMsgID = "";
				playVoice(model, imageView, false);
			}
		}

	}

	/**
	 * 设置图片的参数
	 * 
	 * @param imageView
	 * @param model
	 */
	private void setImageSize(ImageView imageView, BaseComment model) {
		// Target width is half the screen. A local image has only its bounds decoded, so no pixels
		// are allocated, and is shrunk by the rounded ratio, never below 1. For example, with
		// width 540, a 2000x1500 image gives ratio 3.70, rounded to 4, so 500x375; a 400x300 image
		// gives ratio 0.74, clamped to 1, so 400x300.
		int width = ScreenUtils.getScreenWidth(context) / 2;
		if (model.isLocal()) {
			File file = new File(model.getMessageContent());
			if (file.exists()) {
				Options options = new Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(model.getMessageContent(), options);
				// 设置图片的参数
				int originalWidth = options.outWidth;
				int originalHeight = options.outHeight;
				float mRatio = ((float) originalWidth) / width;

				int clipRatio;
				if (mRatio < 1) {
					clipRatio = 1;
				} else {
					clipRatio = Math.round(mRatio);// 四舍五入
				}
				LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(originalWidth / clipRatio,
						originalHeight / clipRatio);// 设置布局中控件的参数
				imageView.setLayoutParams(lParams);
			}
		} else {
			Log.i("marlow", "content is==" + model.getMessageContent());
			// The last comma entry of a remote image is read as name_WIDTHxHEIGHT.ext, and its
			// height is scaled to fill the half-screen width. For example, "p_800x600.jpg" at
			// width 540 gives ratio 1.48 and height 405. Names without exactly one underscore or
			// one "x" fall back to setDefaultSize.
			String images[] = model.getMessageContent().split(",");
			Log.i("dunmore", "images length ===" + images.length);
			if (images.length != 0) {
				String image = images[images.length - 1];
				Log.i("dunmore", "image1==" + image);
				images = image.split("_");
				if (images.length == 2) {
					image = images[1];
					Log.i("dunmore", "image2==" + image);
					images = image.split("\\.")[0].split("x");
					if (images.length == 2) {
						int originalWidth = Integer.valueOf(images[0]);
						int originalHeight = Integer.valueOf(images[1]);
						float mRatio = ((float) originalWidth) / width;
						LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width,
								(int) (originalHeight / mRatio));// 设置布局中控件的参数
						imageView.setLayoutParams(lParams);
					} else {
						setDefaultSize(imageView, width);
					}
				} else {
					setDefaultSize(imageView, width);
				}
			} else {
				setDefaultSize(imageView, width);
			}
		}

	}

	private void setDefaultSize(ImageView imageView, int width) {
		// Integer division comes first, so with width 540 the result is 540/4 = 135, times 3 =
		// 405, giving a 4:3 box.
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, width / 4 * 3);// 设置布局中控件的参数
		imageView.setLayoutParams(lParams);

	}

	/**
	 * 获取语音的时间
	 * 
	 * @param model
	 * @return
	 */
	private String getVoiceTime(BaseComment model) {
		// A local clip uses the stored duration. A remote one reads it from the file name after
		// the underscore, so ".../abc_12.amr" gives "12'". Any other shape leaves "0'".
		String voiceTime = "0'";
		if (model.isLocal()) {
			voiceTime = model.getVoiceTime() + "'";
		} else {
			String[] split = model.getMessageContent().split("/");
			Log.i("quill", "split is====" + split[split.length - 1]);
			split = split[split.length - 1].split("_");
			if (split.length == 2) {
				split = split[1].split("\\.");
				if (split.length > 1) {
					voiceTime = split[0] + "'";
				}
			}
		}
		return voiceTime;
	}

	/**
	 * 图片的点击事件
	 */
	private class OnImageClickListener implements OnClickListener {
		private int imagePosi;

		public OnImageClickListener(int position) {
			imagePosi = position;
			Log.i("dunmore", "position is=====" + position);
		}

		@Override
		public void onClick(View v) {
			ArrayList<String> smallList = new ArrayList<String>();
			int imageShowPosi = 0;
			for (int i = 0, count = 0; i < list.size(); i++) {
				String type = list.get(i).getMessageType();
				if (type.substring(type.length() - 1, type.length()).equals("1")) {
					if (i == imagePosi) {
						imageShowPosi = count;
					}
					count++;
					if (!list.get(i).isLocal()) {
						String images[] = list.get(i).getMessageContent().split(",");
						smallList.add(ConstantParam.IP
								+ images[images.length - 2 < 0 ? images.length - 1 : images.length - 2]);
						Log.i("marlow", "图片的保存路径是====" + ConstantParam.IP + list.get(i).getMessageContent().split(",")[0]);
					} else {
						smallList.add(list.get(i).getMessageContent());
						Log.i("marlow", "图片的保存路径是====" + list.get(i).getMessageContent());
					}
				}
			}
			Intent intent = new Intent(context, ImageBrowerActivity.class);
			intent.putExtra("posi", imageShowPosi);
			intent.putStringArrayListExtra("list", smallList);
			intent.putExtra("islocal", true);
			context.startActivity(intent);
		}
	}

	/**
	 * Holds both the friend and user variants of each view, because one layout contains both
	 * bubbles and hiddenLayout toggles their visibility.
	 */
	private class ViewHolder {
		RoundImageView friendHeadImageView, userHeadImageView, userPhotoImageView, friendPhotoImageView;
		TextView friendNameTextView, timeTextView, friendVoiceTimeTextView, userVoiceTimeTextView, friendContentTextView,
				userContentTextView, replyTextView;
		ImageView friendContentImageView, userContentImageView;
		RelativeLayout friendLayout, userLayout;
		LinearLayout friendVoiceLayout, userVoiceLayout, friendPhotoLayout, userPhotoLayout;
	}

}
