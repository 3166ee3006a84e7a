/*
 * Shows the current shop's recorded voice advertisement, lets the owner record a replacement, and
 * plays the ad when it is tapped. Network work runs on background threads. getShopVoice loads the
 * shop details, first recovering a missing shop id from the user profile. uploadVoice sends a new
 * recording and then updates the shop record, and downloadVoice caches the remote audio. Each
 * thread posts a message to the handler, which updates the views on the main thread. voicePath is
 * the shared state: it is set from the server response or from a successful upload, and playVoice
 * reads it to choose between a local file and a download.
 */
package dorvatra.xinchang;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DecodeUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.ui.BaseDataActivity;
import com.huahan.utils.view.RoundImageView;

import java.io.File;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.ShopInfoModel;
import dorvatra.xinchang.model.UserDetailModel;
import dorvatra.xinchang.utils.UploadUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.view.RecordButton;

/**
 * 店铺语音设置界面，用于设置店铺的语音广告和显示店铺的语音广告
 */
public class ShopVoiceActivity extends BaseDataActivity implements View.OnClickListener {

	/** 获取语音 */
	private static final int GET_SHOP_VOICE = 1;
	/** 店铺为空 */
	private static final int SHOP_EMPTY = 0;
	/** 下载完成 */
	private static final int DOWNLOAD_VOICE = 2;
	/** 存储上传失败 */
	private static final int UPLOAD_FAILED = 3;
	/** 更新店铺语音 */
	private static final int UPDATE_SHOP_VOICE = 4;

	/** 用户头像 */
	private RoundImageView headImageView;
	/** 录音时长 */
	private TextView voiceTimeTextView;
	/** 播放语音的内容图片 */
	private ImageView contentImageView;
	/** 语音录制按钮 */
	private RecordButton voiceRecordButton;
	/** 播放器 */
	private MediaPlayer player;
	/** 播放的语音路径 */
	private String voicePath;
	/** 图片加载工具类 */
	private ImageUtils imageUtils;
	/** 动画 */
	private AnimationDrawable animation;
	/** 语音布局 */
	private RelativeLayout voiceLayout;
	/** 播放语音 */
	private LinearLayout playLayout;
	/**
	 * Created on the main thread, so every view change from the worker threads passes through
	 * here; the progress dialog is dismissed first for every message kind.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			switch (msg.what) {
			case SHOP_EMPTY:
				onFirstLoadNoData(R.string.get_shop_empty, 0);
				break;
			case GET_SHOP_VOICE:
				ShopInfoModel model = (ShopInfoModel) msg.obj;
				// A null model means the request or parsing produced nothing, while a model with
				// an empty id means the server returned no shop, so the two get different
				// empty-screen states.
				if (model == null) {
					onFirstLoadDataFailed();
				} else if (TextUtils.isEmpty(model.getId())) {
					onFirstLoadNoData();
				} else {
					onFirstLoadSuccess();
					if (TextUtils.isEmpty(model.getShopvoice())) {
						// 此店铺没有语音广告
						voiceLayout.setVisibility(View.GONE);
					} else {
						voiceLayout.setVisibility(View.VISIBLE);
						// The duration is read from the decoded file name: split on "_", then
						// split the second part on "."; for example "voice/123_15.amr" gives "15"
						// and shows "15'". Any other shape, such as one with extra underscores,
						// keeps "0'".
						String voice = DecodeUtils.decode(model.getShopvoice());
						String time = "0\'";
						String[] split = voice.split("_");
						if (split.length == 2) {
							split = split[1].split("\\.");
							if (split.length == 2) {
								time = split[0] + "\'";
							}
						}

						// Here voicePath is the full network address; playVoice recognizes this
						// prefix and maps it to the local cache file.
						voicePath = ConstantParam.IP + voice;
						voiceTimeTextView.setText(time);
						String userHead = UserInfoUtils.getUserParam(context,
								"user_image");
						// The avatar is loaded only when one is stored for the user; otherwise the
						// layout's default image stays.
						if (!TextUtils.isEmpty(userHead)) {
							imageUtils.loadImage(headImageView,
									ConstantParam.IP
											+ DecodeUtils.decode(userHead), null);
						}
					}
				}
				break;
			case DOWNLOAD_VOICE:
				String path = (String) msg.obj;
				// downloadVoice sends a null path when the download fails.
				if (path == null) {
					showToast(R.string.down_failed);
				} else {
					playVoiceWithPlayer(path);
				}
				break;
			case UPLOAD_FAILED:
				showToast(R.string.upload_fail);
				break;
			case UPDATE_SHOP_VOICE:
				// arg1 carries the response code from updateShopVoice: -1 means no network, 100
				// means success, and any other value is a rejected update.
				switch (msg.arg1) {
				case -1:
					showToast(R.string.net_error);
					break;
				case 100:
					showToast(R.string.update_shop_voice_success);
					// 替换掉voice
					Bundle data = msg.getData();
					// After a successful update, voicePath becomes the local recording path, so
					// the next tap plays that file directly without a download because it lacks
					// the server prefix.
					voicePath = data.getString("path");
					voiceTimeTextView.setText(data.getString("time") + "\'");
					voiceLayout.setVisibility(View.VISIBLE);
					break;
				default:
					showToast(R.string.update_shop_voice_failed);
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void initView() {
		// 设置顶部布局的高度
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources().getDimensionPixelSize(
				R.dimen.height_base_top)));
		View view = View.inflate(context, R.layout.activity_shop_voice, null);
		voiceRecordButton = (RecordButton) view
				.findViewById(R.id.tv_say_voice);
		headImageView = (RoundImageView) view
				.findViewById(R.id.img_friend_head);
		voiceTimeTextView = (TextView) view
				.findViewById(R.id.tv_friend_voice_time);
		contentImageView = (ImageView) view
				.findViewById(R.id.img_friend_content);
		voiceLayout = (RelativeLayout) view.findViewById(R.id.rl_voice);
		playLayout = (LinearLayout) view.findViewById(R.id.ll_friend_voice);
		addViewToContainer(view);
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_voice);
		imageUtils = ImageUtils.getInstance();
		// The first load starts as soon as values are set up; onLoad repeats the same call when
		// the base screen retries.
		getShopVoice();
	}

	@Override
	protected void initListeners() {
		voiceRecordButton
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath, int time) {
						// Each finished recording is uploaded straight away; the recorder supplies
						// the file path and the duration in seconds.
						uploadVoice(audioPath, time);
					}
				});
		playLayout.setOnClickListener(this);
	}

	/**
	 * 上传语音
	 * 
	 * @param audioPath
	 *            录制的语音
	 * @param time
	 *            语音时长
	 */
	protected void uploadVoice(final String audioPath, final int time) {
		showProgressDialog(R.string.uploading);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 上传语音
				String uploadFile = ConstantParam.FILS_UPLOAD
						+ "?mark=0&type=voice&voicetime=" + time;
				// The duration travels as a query parameter, and the server's reply is searched
				// for "upload_url", the stored location that is then written to the shop.
				String str = UploadUtils.uploadFile(new File(audioPath),
						uploadFile, "");
				Log.i("chen", "上传的路径是====" + audioPath + "======" + str);
				String parm = JsonParse.getParamInfo(str, "upload_url");
				if (str != null && parm != null) {
					String shopID = UserInfoUtils.getUserParam(context,
							"shop_id");
					String result = ShopDataManage.updateShopVoice(shopID, parm);
					int code = JsonParse.getResponceCode(result);
					// 更新失败时再试一次
					if (code != 100) {
						// A failed shop update is sent once more, and the second code is the one
						// reported.
						String uploadShopInfo = ShopDataManage.updateShopVoice(
								shopID, parm);
						code = JsonParse.getResponceCode(uploadShopInfo);
					}
					Message msg = handler.obtainMessage();
					msg.what = UPDATE_SHOP_VOICE;
					msg.arg1 = code;
					// The bundle carries the local path and duration so the handler can refresh
					// the view without reloading the shop from the server.
					Bundle data = new Bundle();
					data.putString("path", audioPath);
					data.putString("time", time + "");
					msg.setData(data);
					handler.sendMessage(msg);
				} else {
					// 存储失败
					handler.sendEmptyMessage(UPLOAD_FAILED);
				}
			}
		}).start();
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		getShopVoice();
	}

	/**
	 * @方法描述 获取店铺详情信息
	 */
	private void getShopVoice() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Both ids come from locally saved user data; an empty shop id triggers a profile
				// fetch that may fill it in.
				String shopID = UserInfoUtils.getUserParam(context, "shop_id");
				String userID = UserInfoUtils.getUserParam(context, "user_id");
				// 如果店铺id为空，那么需要重新获取账号信息
				if (TextUtils.isEmpty(shopID)) {
					// 1.先从服务器获取到用户详情
					String result = UserCenterDataManage.getUserInfo(userID);
					int code = JsonParse.getResponceCode(result);
					// The profile is parsed and saved only for code 100; any other code leaves
					// shopID empty, so SHOP_EMPTY is sent below.
					if (code == 100) {
						// 2.解析详细信息
						UserDetailModel userDetailModel = ModelUtils
								.getModel("code", "Result",
										UserDetailModel.class, result);
						// 3.更新用户信息到本地
						UserInfoUtils
								.saveUserInfo(context, userDetailModel);
						shopID = userDetailModel.getShop_id();
					}
				}
				if (TextUtils.isEmpty(shopID)) {
					handler.sendEmptyMessage(SHOP_EMPTY);
				} else {
					// The fetched model, possibly null, is always forwarded, and the handler
					// decides between failure, no data and success.
					String result = ShopDataManage.getShopInfoModel(shopID,
							userID);
					Log.i("chen", "获取到的店铺详情是====" + result);
					ShopInfoModel model = ModelUtils.getModel("code", "result",
							ShopInfoModel.class, result);
					Message msg = handler.obtainMessage();
					msg.what = GET_SHOP_VOICE;
					msg.obj = model;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * @方法描述 播放或停止播放语音，点击的时候播放语音，播放期间停止，结束后，可以自动切换到停止状态
	 * @return void 返回值类型
	 */
	private void playVoice() {
		//如果已经缓存到本地，那么直接播放，否则先下载
		String path = voicePath;
		// Network addresses map to the cache directory plus their last path segment; for example,
		// a path ending in "/abc.amr" becomes VOICE_CACHE_DIR + "abc.amr". Local recording paths
		// are used as they are.
		if (path.startsWith(ConstantParam.IP)) {
			//网络地址换成本地缓存路径
			String[] split = path.split("/");
			path = ConstantParam.VOICE_CACHE_DIR
					+ split[split.length - 1];
		}
		File file = new File(path);
		if (file.exists()) {
			//存储好了，那么直接播放
			playVoiceWithPlayer(path);
		} else {
			//没有存储好的话，那么这个时候需要先下载
			downloadVoice();
		}
	}

	/**
	 * @方法描述 下载声音
	 * @return void 返回值类型
	 */
	private void downloadVoice() {
		showProgressDialog(R.string.voice_down_load);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The cache file name is built the same way as in playVoice, so after this
				// download a later tap finds the file and skips the network.
				String[] split = voicePath.split("/");
				String cachePath = ConstantParam.VOICE_CACHE_DIR
						+ split[split.length - 1];
				String path = ImageUtils.downloadImage(voicePath, cachePath);
				Message msg = handler.obtainMessage();
				msg.what = DOWNLOAD_VOICE;
				msg.obj = path;
				handler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * @方法描述 播放或者停止播放
	 * @param path
	 *            声音的路径
	 * @return void 返回值类型
	 */
	private void playVoiceWithPlayer(String path) {
		Log.i("chen", "voice path is====" + path);
		// A tap during playback stops and resets the player but keeps the object; the next tap
		// releases it and builds a fresh one.
		if (player != null && player.isPlaying()) {
			// 正在播放时，点击播放按钮，那么停止掉当前的播放
			player.stop();
			player.reset();
			animation.stop();
		} else {
			try {
				// The playing background is set before the player starts so that the drawable
				// fetched after start() is the animation to run.
				contentImageView
						.setBackgroundResource(R.drawable.im_voice_play_friend);
				if (player != null) {// 上次播放完或被停止的播放器
					player.release();
				}
				player = new MediaPlayer();
				player.setDataSource(path);
				// 音量调到最大
				AudioManager mAudioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				player.setVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
						mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
				// prepare() is the synchronous form, so start() can follow it directly.
				player.prepare();
				player.start();
				animation = (AnimationDrawable) contentImageView.getBackground();
				animation.start();
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// When playback ends, the icon returns to its static frame.
						animation.stop();
						contentImageView
								.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// On any failure, the player is released and nulled so the next tap starts from a
				// new instance, and the icon is reset.
				if (player != null) {
					player.reset();
					player.release();
					player = null;
				}
				if (animation != null) {
					animation.stop();
				}
				contentImageView
						.setBackgroundResource(R.drawable.im_chatfrom_voice_playing_f3);
				showToast(R.string.play_failed);
				Log.i("chen", "播放失败===" + e.getMessage() + "==="
						+ e.getClass());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friend_voice:
			// 播放语音
			playVoice();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player is released here because the activity owns it and nothing else frees it.
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
