/*
 * Lets a shop owner record a voice introduction, upload it, link it to the shop, and play it back,
 * with the playback file cached on the device. A finished recording goes through three background
 * steps in turn: the file is uploaded, the returned path is stored in shopVoice, and
 * updateShopVoice sends it to the server. The result code then reaches the main-thread handler,
 * which shows the voice row. Playback reads the cached copy or downloads it first, then replays
 * through DisplayTask. playMsgID marks which voice is playing or waiting for download, and a
 * second click on that voice stops it instead of restarting it.
 */
package dorvatra.xinchang;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.view.RoundImageView;

import java.io.File;
import java.util.HashMap;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.utils.UploadUtils;
import dorvatra.xinchang.utils.UserInfoUtils;
import dorvatra.xinchang.view.RecordButton;

public class ShopMyShopVoiceActivity extends MainBaseActivity implements
		View.OnClickListener {
	private RecordButton voiceRecordButton;
	private RoundImageView headImageView;
	private TextView voiceTimeTextView;
	private ImageView contentImageView;
	private ImageUtils imageUtils;
	private RelativeLayout voiceLayout;
	/**
	 * Sent as the mark parameter of the upload URL.
	 */
	protected String uploadType = "0";
	private LinearLayout playLayout;
	private MediaPlayer player;
	private AnimationDrawable animationDrawable;
	/**
	 * Holds the voice that is playing or waiting for its download; empty when none is. The toggle
	 * in playVoice and the check in DisplayTask both compare against it.
	 */
	private String playMsgID = "";
	private String shopVoice="";
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Only what 0 is handled. arg1 carries the server code and obj the duration in seconds as
	 * text: 100 shows the voice row with the user's head image and a duration such as "15'", 101
	 * means the upload failed, and -1 or any other code is reported as a network error.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				int code = msg.arg1;
				String voicetime = (String) msg.obj;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.upload_success);
					voiceLayout.setVisibility(View.VISIBLE);
					String image = UserInfoUtils.getUserParam(context,
							"user_image");
					if (TextUtils.isEmpty(image)) {
						headImageView
								.setBackgroundResource(R.drawable.default_image);
					} else {
						imageUtils.loadImage(headImageView, ConstantParam.IP
								+ DecodeUtils.decode(image), null);
					}
					voiceTimeTextView.setVisibility(View.VISIBLE);
					voiceTimeTextView.setText(voicetime +"'");
					break;
				case 101:
					TipUtils.showToast(context, R.string.upload_fail);
					break;
				default:
					TipUtils.showToast(context, R.string.net_error);
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void initView() {
		// Stretches the top bar to the full screen width, at the fixed top-bar height.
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

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		containerBaseLayout.addView(view, lp);
		onFirstLoadSuccess();
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	protected void initValues() {
		// The intent must carry a "type" extra, since equals is called on it. "1" opens edit mode
		// and shows the existing voice, and any other value starts a fresh recording.
		if (getIntent().getStringExtra("type").equals("1")) {
			titleBaseTextView.setText(R.string.shop_publish_voice_edit);
			shopVoice=getIntent().getStringExtra("voice");
			Log.i("xiao", "voice=="+shopVoice);
			setValueByVoice(shopVoice);
		} else {
			titleBaseTextView.setText(R.string.shop_voice_record);
		}
	}

	@Override
	protected void initListeners() {
		playLayout.setOnClickListener(this);
		voiceRecordButton
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(final String audioPath,
							final int time) {
						new Thread(new Runnable() {
							public void run() {
								// The recorded length in seconds goes into the URL, so the server
								// receives it together with the file.
								String url = ConstantParam.FILS_UPLOAD
										+ "?mark=" + uploadType
										+ "&type=voice&voicetime=" + time;
								String result = UploadUtils.uploadFile(new File(
										audioPath), url, "");
								Log.i("xiao", "voice==" + result);
								String path = JsonParse.getParamInfo(result,
										"upload_url");
								// Swaps the returned extension for amr only when the path holds
								// exactly one dot, so "a/v_15.mp3" becomes "a/v_15.amr". Any other
								// path leaves shopVoice at its previous value.
								String[] sValues = path.split("\\.");
								if (sValues.length == 2) {
									shopVoice = sValues[0] + "."
											+ "amr";
								}
								Log.i("xiao", "shopVoice=="+shopVoice);
								updateShopVoice(shopVoice,time+"");
								
							};
						}).start();
					}
				});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_friend_voice:
			playVoice(shopVoice, true);
			break;
		}

	}
	/**
	 * Works the duration out from the file name. Splitting "voice/abc_15.amr" on "_" gives two
	 * parts, and splitting "15.amr" on "." gives "15", so the text shown is "15'". A name with a
	 * different number of underscores or dots shows "0'".
	 */
	private void setValueByVoice(String voice) {
		voiceLayout.setVisibility(View.VISIBLE);
		String image = UserInfoUtils.getUserParam(context,
				"user_image");
		if (TextUtils.isEmpty(image)) {
			headImageView
					.setBackgroundResource(R.drawable.default_image);
		} else {
			imageUtils.loadImage(headImageView, ConstantParam.IP
					+ DecodeUtils.decode(image), null);
		}
		voiceTimeTextView.setVisibility(View.VISIBLE);
		String[] str=voice.split("_");
		if(str.length==2){
			Log.i("xiao", "voicetime=="+str[str.length-1]);
			String[] timeStr=str[str.length-1].split("\\.");
			Log.i("xiao", "voiceTime=="+timeStr.length);
			if(timeStr.length==2){
				Log.i("xiao", "time=="+timeStr[0]);
				voiceTimeTextView.setText(timeStr[0] +"'");
			}else{
				voiceTimeTextView.setText("0'");
			}
		}else{
			voiceTimeTextView.setText("0'");
		}
		
	}
	/**
	 * isClick is true only for a user tap. With false, a missing file shows a failure toast
	 * instead of starting another download, which keeps a failed download from looping.
	 */
	private void playVoice(final String shopVoice, boolean isClick) {
		try {
			// 开始播放前停止正在播放的音频
			if (player != null && player.isPlaying()) {
				player.stop();
				player.reset();
				animationDrawable.stop();
			}
			// The cache file is named after the last path segment, so two voices with the same
			// file name share one cache entry.
			String[] str = shopVoice.split("/");
			String voicePath = ConstantParam.VOICE_CACHE_DIR
					+ str[str.length - 1];
			Log.i("xiao", "voicePath=="+voicePath);
			File file = new File(voicePath);
			Log.i("xiao", "file=="+file.exists());
			if (file.exists()) {
				Log.i("xiao", "playMsgID=="+playMsgID);
				Log.i("xiao", "shopVoice=="+shopVoice);
				// 如果正在播放的音频和当前点击项是一致的，则停止播放
				if (!playMsgID.equals(shopVoice)) {
					Log.i("xiao", "播放=="+shopVoice);
					playMsgID = shopVoice;
					// The old player is released before a new one is created, so only one
					// MediaPlayer is held at a time.
					if (player != null) {// 上次播放完或被停止的播放器
						player.release();
					}
					player = new MediaPlayer();
					// 从本地缓存文件播放
					player.setDataSource(voicePath);
					// 设置播放的音量
					AudioManager audioManager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
					player.setVolume(audioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC),
							audioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC));
					// prepare runs synchronously on the calling thread, because it reads a local
					// file; start must come after it.
					player.prepare();
					player.start();
					// The content image's background must be an AnimationDrawable, or this cast
					// throws and playback falls to the catch block.
					animationDrawable = (AnimationDrawable) contentImageView
							.getBackground();
					animationDrawable.start();
					player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							animationDrawable.stop();
							// Clearing the mark on completion lets the next click replay the voice
							// instead of treating it as a stop.
							playMsgID = "";
						}
					});
				} else {
					playMsgID = "";
				}
			} else {
				if (isClick) {
					// The mark is set before downloading so that DisplayTask will know this voice
					// is still wanted.
					playMsgID = shopVoice;
					Log.i("xiao", "play msg id===" + playMsgID);
					downloadVoice(shopVoice);
				} else {
					TipUtils.showToast(context, R.string.play_failed);
				}
			}
		} catch (Exception e) {
			if (player != null) {
				player.reset();
				player.release();
				player = null;
			}
			TipUtils.showToast(context, R.string.play_failed);
			e.printStackTrace();
		}
	}

	private void downloadVoice(final String shopVoice) {
		final String path = shopVoice;
		// A path already present as a key in map is skipped.
		if (!map.containsKey(path)) {
			TipUtils.showProgressDialog(context, R.string.voice_down_load);
			new Thread(new Runnable() {
				@Override
				public void run() {
					String[] str = path.split("/");
					// Downloads from the server address plus the relative path into the same cache
					// file name that playVoice looks for.
					ImageUtils.downloadImage(
							ConstantParam.IP + path,
							ConstantParam.VOICE_CACHE_DIR
									+ str[str.length - 1]);
					map.remove(path);
					TipUtils.dismissProgressDialog();
					// Posts to the main thread, because playback and view changes have to run
					// there.
					handler.post(new DisplayTask(shopVoice));
				}
			}).start();
		}
	}

	private class DisplayTask implements Runnable {
		String shopVoice;

		public DisplayTask(String shopVoice) {
			this.shopVoice = shopVoice;
		}

		@Override
		public void run() {
			// Plays only if the voice is still marked. The mark is cleared first, so that
			// playVoice's equality check does not read the call as a stop.
			if (playMsgID.equals(shopVoice)) {
				playMsgID = "";
				playVoice(shopVoice, false);
			}

		}
	}
	private void updateShopVoice(final String shopVoice,final String voiceTime) {
		new Thread(new Runnable() {
			public void run() {
				// Falls back to shop id "0" when no shop id is stored.
				String idstr = UserInfoUtils.getUserParam(context, "shop_id");
				if (TextUtils.isEmpty(idstr)) {
					idstr = "0";
				}
				Log.i("xiao", "idstr=="+idstr+"==shopVoice=="+shopVoice);
				String result = ShopDataManage.updateShopVoice(idstr,
						shopVoice);
				Log.i("xiao", "result=="+result);
				int code = JsonParse.getResponceCode(result);
				Log.i("xiao", "code=="+code);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.arg1 = code;
				msg.obj=voiceTime;
				handler.sendMessage(msg);
			};
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player so it does not keep its native resources after the screen closes.
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
