/*
 * A text-contribution screen where a logged-in user writes content, can attach one image, and then
 * posts both to the server. Picking an image uploads it at once, and a successful reply fills
 * userImageModel and pathUrl together. Deleting the image clears both fields together. Sending
 * runs on a worker thread, which stores the server's result in code and then posts message 0. The
 * handler reads code on the main thread to show a toast, and it closes the screen only on success.
 */
package dorvatra.xinchang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.utils.imp.OnUploadSizeChangeListener;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.UploadFileUtils;
import com.huahan.utils.ui.BaseImageActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.NewsDataManage;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * Description:新闻投稿 ClassName:NewsVoiceContributeActivity
 * 
 **/
public class NewsVoiceContributeActivity extends BaseImageActivity implements
		View.OnClickListener {

	private TextView backTextView, rightTextView;
	private EditText contentEditText;
	private ImageView imageView;
	private ImageUtils imageUtils;
	/**
	 * These fields are filled only while sending: imagePath in addNewsJoke, and the others inside
	 * its worker thread.
	 */
	private String title = "", jokeContent = "", imagePath = "";
	private TextView titleTextView;
	/**
	 * Both lists are cleared and refilled with exactly one entry each time the image viewer is
	 * opened.
	 */
	private ArrayList<String> smallList;// 小图片路径
	private ArrayList<String> bigList;// 大图片路径
	/**
	 * Set only when an upload reply has code "100", and set to null on delete; its toString() is
	 * sent as the image field.
	 */
	private NewsImageModel userImageModel;
	/**
	 * Fixed once in initValues and passed as the second argument to every UploadFileUtils call.
	 */
	private String pathSave;
	private String userIDStr = "", typeStr = "", isRecommendStr = "";
	/**
	 * state is appended to the upload URL as the mark parameter; code is written by the send
	 * thread and read by the handler.
	 */
	private int state = 4, code;
	/**
	 * Local path of the uploaded image. When it is empty, no image is attached, so tapping the
	 * image opens the picker instead of the view/delete dialog.
	 */
	private String pathUrl = "";// 加载进来的图片路径

	/**
	 * Message 0 means a send has finished; only that message is handled, by showing a toast for
	 * the value of code.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only 100 closes the screen. 101 and any value not listed fall through to
				// contribute_fail, so the user can edit and send again.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_success);
					NewsVoiceContributeActivity.this.finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.contribute_have);
					break;
				default:
					TipUtils.showToast(context, R.string.contribute_fail);
					break;
				}
				break;
			}
		};
	};

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleTextView.setText(R.string.news_vo_post);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Left margin is three quarters of the screen width, which pushes the send button into the
		// right quarter; on a 1080 px wide screen the left margin is 810 px.
		rp.setMargins(
				ScreenUtils.getScreenWidth(context) / 4 * 3,
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(rp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		// Integer math: if 7dp comes to 21 px on a 1080 px screen, width = (1080-21)/4 = 264 and
		// height = 264/5*4 = 52*4 = 208.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 7)) / 4;
		int height = width / 5 * 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		lp.setMargins(DensityUtils.dip2px(context, 7),
				DensityUtils.dip2px(context, 5), 0,
				DensityUtils.dip2px(context, 5));
		imageView.setLayoutParams(lp);
		// savePath is reassigned after each non-empty upload reply, so each capture can get a new
		// name; pathSave keeps this first value.
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		pathSave = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_vo_contribute);
		imageUtils = ImageUtils.getInstance();
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		contentEditText = (EditText) findViewById(R.id.et_news_content);
		imageView = (ImageView) findViewById(R.id.iv_news_contribute_image);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that a login done in LoginActivity applies on return; an
		// empty id is sent as "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only the typed text is saved under "content"; onRestoreInstanceState puts it back into
		// the field.
		savedInstanceState.putString("content", contentEditText.getText()
				.toString());
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		jokeContent = savedInstanceState.getString("content");
		contentEditText.setText(jokeContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_news_contribute_image:
			// An empty pathUrl means no image is attached yet. The keyboard is hidden before the
			// photo chooser opens.
			if (TextUtils.isEmpty(pathUrl)) {
				SystemUtils.hideSystemKeyBoard(this.context, contentEditText);
				showSelectPhotoWindow(false);
			} else {
				showChooseDialog();
			}
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			// Content is checked only for logged-in users; everyone else gets a toast and the
			// login screen.
			if (UserInfoUtils.isLogin(context)) {
				if (!checkEdit()) {
					addNewsJoke();
				}
			}else{
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * @Description:查看还是删除
	 **/

	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// Clearing first means the viewer always gets a single image at position
						// 0, taken from the server's thumbnail and source URLs.
						smallList.clear();
						bigList.clear();
						smallList.add(userImageModel.getThumbImage());
						bigList.add(userImageModel.getSource_img_url());
						Intent intent = new Intent(
								NewsVoiceContributeActivity.this,
								ImageBrowerActivity.class);
						intent.putExtra("list", smallList);
						intent.putExtra("big", bigList);
						intent.putExtra("posi", 0);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.del,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDeleteDialog();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * @Description:删除
	 **/

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing both fields returns the image slot to its empty state: the next
						// tap opens the picker, and addNewsJoke sends an empty imagePath.
						pathUrl = "";
						userImageModel = null;
						imageView.setImageDrawable(NewsVoiceContributeActivity.this
								.getResources().getDrawable(
										R.drawable.news_contribute_image_add));
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * @Description:退出
	 **/
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						NewsVoiceContributeActivity.this.finish();
					}
				});
		builder.setNegativeButton(R.string.negative,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Returns true when there is an error, meaning the text is empty, so callers send only on
	 * false. Text made only of spaces is not trimmed and passes.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.vo_content_empty);
			return true;
		}
		return false;
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		// Both the success and failure callbacks dismiss this dialog.
		showProgressDialog(R.string.upload);
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, pathSave,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSuccess(String result) {
						dismissProgressDialog();
						LoggerUtils.i("xiao", "arg0==" + result);
						// Only code "100" attaches the image and shows it. Any other code, or a
						// JSON or model error, leaves the earlier image state as it was and shows
						// no toast.
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getString("code").equals("100")) {
									userImageModel = ModelUtils.setModelValues(
											NewsImageModel.class, jsonObject);
									imageUtils.loadImage(imageView, path, null);
									pathUrl = path;
									TipUtils.showToast(context,
											R.string.upload_success);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							savePath = ConstantParam.BASE_CACHE_DIR
									+ System.currentTimeMillis() + ".jpg";
						}
					}

					@Override
					public void onUploadSizeChange(long total, long upload,
							int num) {
						Log.i("88", "total==" + total + "=upload==" + upload
								+ "==" + num);
					}

					@Override
					public void onUploadFaild(String error) {
						dismissProgressDialog();
						Log.i("88", "error==" + error);
					}
				});
		// Upload URL is IMG_UPLOAD with "?mark=" plus state, giving "?mark=4" with the current
		// value.
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);
	}

	private void addNewsJoke() {
		// A null model, or one whose toString() is blank after trimming, sends an empty imagePath.
		if (userImageModel != null
				&& !TextUtils.isEmpty(userImageModel.toString().trim())) {
			imagePath = userImageModel.toString();
		} else {
			imagePath = "";
		}
		// The network call runs off the main thread. Its result reaches the UI only through code
		// and the handler message.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The title is the current time in milliseconds as text; type is "1" and recommend
				// is "0" on every send.
				title = String.valueOf(System.currentTimeMillis());
				jokeContent = contentEditText.getText().toString();
				typeStr = "1";
				isRecommendStr = "0";
				LoggerUtils.i("xiao", "title==" + title + "==" + "jokeContent=="
						+ jokeContent + "==imagePath==" + imagePath
						+ "==userIDStr==" + userIDStr + "==typeStr=="
						+ typeStr + "==isRecommendStr==" + isRecommendStr);
				String result = NewsDataManage.addNewsJoke(title, jokeContent,
						imagePath, userIDStr, typeStr, isRecommendStr);
				LoggerUtils.i("xiao", "model==" + result);
				// code must be set before the message is sent, because the handler reads the field
				// and not the message.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);

			}
		}).start();
	}

}
