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

public class NewsArticleContributeActivity extends BaseImageActivity implements
		View.OnClickListener {

	private TextView backTextView;

	private TextView rightTextView;

	private TextView titleTextView;

	private EditText contentEditText;

	private ImageView imageView;

	private String title = "";

	private String jokeContent = "";

	private String imagePath = "";

	private String userIDStr = "";// 用户ID

	private String typeStr = "";

	private String isRecommendStr = "";

	/**
	 * Sent as the mark query parameter on the upload URL.
	 */
	private int state = 4;

	/**
	 * Local path of the uploaded image; empty means no image, and onClick uses this to choose
	 * between the picker and the dialog.
	 */
	private String pathUrl = "";

	/**
	 * Second argument to UploadFileUtils; built once in initValues and reused for every upload.
	 */
	private String pathSave;

	/**
	 * One-element lists passed to the image browser; cleared before each use.
	 */
	private ArrayList<String> smallList;

	private ArrayList<String> bigList;

	/**
	 * Null until an upload succeeds and again after a delete; its toString is what addNewsJoke
	 * sends as the image.
	 */
	private NewsImageModel userImageModel;

	private ImageUtils imageUtils;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_news_ar_contribute);
		imageUtils = ImageUtils.getInstance();
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		contentEditText = (EditText) findViewById(R.id.et_news_content);
		imageView = (ImageView) findViewById(R.id.iv_news_contribute_image);
	}

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
		imageView.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleTextView.setText(R.string.news_contribute);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Left margin of three quarters of the screen width pushes the send button to the right;
		// for a 1080px screen that is 1080/4*3 = 810px.
		lp.setMargins(ScreenUtils.getScreenWidth(context) / 4 * 3,
				DensityUtils.dip2px(context, 5),
				DensityUtils.dip2px(context, 10),
				DensityUtils.dip2px(context, 5));
		rightTextView.setLayoutParams(lp);
		rightTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		rightTextView.setText(R.string.send);
		rightTextView.setGravity(Gravity.CENTER);
		rightTextView.setTextSize(16);
		rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		// Sized as a quarter of the screen minus 7dp, with height 4/5 of the width. Example at 3x
		// density: (1080-21)/4 = 264 wide, 264/5*4 = 208 high.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(
				context, 7)) / 4;
		int height = width / 5 * 4;
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
		imageParams.setMargins(DensityUtils.dip2px(context, 7),
				DensityUtils.dip2px(context, 5), 0,
				DensityUtils.dip2px(context, 5));
		imageView.setLayoutParams(imageParams);
		// savePath is the base class's field; both names are timestamp-based and are built in the
		// same step.
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		pathSave = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so a login made in LoginActivity is picked up; an empty id
		// becomes "0".
		userIDStr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDStr)) {
			userIDStr = "0";
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the text survives recreation; the uploaded image state is not saved.
		outState.putString("content", contentEditText.getText().toString());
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
			// The break inside the if means the dialog only appears once an image exists.
			if (TextUtils.isEmpty(pathUrl)) {
				SystemUtils.hideSystemKeyBoard(context, contentEditText);
				showSelectPhotoWindow(false);
				break;
			}
			showChooseDialog();
			break;
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_base_top_right:
			if (UserInfoUtils.isLogin(context)) {
				// checkEdit returns true when the input is invalid, so the article is sent only on
				// false.
				if (!checkEdit()) {
					addNewsJoke();
				}
			} else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent lIntent = new Intent(this, LoginActivity.class);
				startActivity(lIntent);
			}
			break;
		default:
			break;
		}
	}

	private void showChooseDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clearing first keeps only the current image in the browser.
						smallList.clear();
						bigList.clear();
						smallList.add(userImageModel.getThumbImage());
						bigList.add(userImageModel.getSource_img_url());

						Intent intent = new Intent(
								NewsArticleContributeActivity.this,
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

	private void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Resetting both fields makes the next send omit the image and the next
						// tap open the picker.
						pathUrl = "";
						userImageModel = null;
						imageView
								.setImageDrawable(getResources().getDrawable(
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

	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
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
	 * Returns true for an error and shows the toast itself.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(contentEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.ar_content_empty);
			return true;
		}
		return false;
	}

	@Override
	protected void onImageSelectFinish(final String path, Intent data) {
		showProgressDialog(R.string.upload);
		UploadFileUtils uf = new UploadFileUtils(path, pathSave,
				new OnUploadSizeChangeListener() {

					@Override
					public void onUploadSizeChange(long total, long uploaded,
							int precent) {
						Log.i("88", "total==" + total + "=upload==" + uploaded
								+ "==" + precent);
					}

					@Override
					public void onUploadSuccess(String result) {
						dismissProgressDialog();
						LoggerUtils.i("xiao", "arg0==" + result);
						if (!TextUtils.isEmpty(result)) {
							JSONObject object;
							try {
								object = new JSONObject(result);
								// Only code "100" accepts the image; other codes just close the
								// progress dialog, and parse exceptions are printed.
								if (object.getString("code").equals("100")) {
									userImageModel = ModelUtils
											.setModelValues(
													NewsImageModel.class, object);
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
							// Any non-empty response gives savePath a fresh timestamp name, so the
							// next pick writes a new file.
							savePath = ConstantParam.BASE_CACHE_DIR
									+ System.currentTimeMillis() + ".jpg";
						}
					}

					@Override
					public void onUploadFaild(String error) {
						dismissProgressDialog();
						Log.i("88", "error==" + error);
					}
				});

		uf.execute(new String[] { ConstantParam.IMG_UPLOAD + "?mark=" + state });
	}

	private void addNewsJoke() {
		// Sends an empty image string when there is no model or its toString is blank.
		if ((userImageModel != null)
				&& !TextUtils.isEmpty(userImageModel.toString().trim())) {
			imagePath = userImageModel.toString();
		} else {
			imagePath = "";
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The title is the current time in milliseconds; the content is read at send time.
				title = String.valueOf(System.currentTimeMillis());
				jokeContent = contentEditText.getText().toString();
				typeStr = "0";
				isRecommendStr = "0";
				LoggerUtils.i("9", "title==" + title + "==jokeContent=="
						+ jokeContent + "==imagePath==" + imagePath
						+ "==userIDStr==" + userIDStr + "==typeStr=="
						+ typeStr + "==isRecommendStr==" + isRecommendStr);
				String result = NewsDataManage.addNewsJoke(title, jokeContent,
						imagePath, userIDStr, typeStr, isRecommendStr);
				LoggerUtils.i("xiao", "result==" + result);
				// Stored in the shared field before the message is sent, so handler reads the
				// value for this request.
				code = JsonParse.getResponceCode(result);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// -1 shows a network error, 100 shows success and finishes, 103 and 104 have their
				// own messages, and any other code shows the contribute failure message.
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_success);
					finish();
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
			default:
				break;
			}
		}
	};

	/**
	 * Last response code from addNewsJoke; written by the worker thread and read in handler.
	 */
	private int code;

}
