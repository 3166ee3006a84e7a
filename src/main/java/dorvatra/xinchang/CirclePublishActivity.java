/*
 * Lets the user write a text post with up to nine images and publish it. Each picked image is
 * stored in list and shown in the current add tile, and then a new add tile is appended.
 * Publishing requires non-empty text. It joins the images with "|" and sends the text, the circle
 * id and the user id on a worker thread. The response code is stored in code, and the handler
 * turns it into a toast.
 */
package dorvatra.xinchang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.SystemUtils;
import com.huahan.utils.tools.TipUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.UserCenterDataManage;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class CirclePublishActivity extends MultiImageUploadActivity implements
		View.OnClickListener {
	private TextView backTextView;
	private TextView sendTextView;
	private TextView titleTextView;
	private String smallPath;
	private LinearLayout addLinearLayout;
	private ImageView imageView;
	private EditText writEditText;
	private String titleStr = "";
	private String circleIDStr = "";
	private String userIDstr = "";
	private String photostr = "";
	private int state = 1;
	private List<NewsImageModel> list;
	private ImageUtils imageUtils;
	/**
	 * The image string is built only on the first publish attempt. Later attempts resend the same
	 * photostr.
	 */
	private boolean add = true;
	/**
	 * The worker thread writes this before it posts message 0, and handleMessage reads it.
	 */
	private int code;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The progress dialog closes on every message, before the code is checked.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				// Code 100 means success and closes the screen. Codes 101, 103, 104 and -1 each
				// have their own toast, and any other code falls back to the failure text.
				switch (code) {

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
					TipUtils.showToast(context, R.string.trend_have);
					break;
				case -1:
					TipUtils.showToast(context, R.string.net_error);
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
	private NewsImageModel userImageModel;

	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		sendTextView.setOnClickListener(this);

	}

	@Override
	protected void initValues() {

		// Each file name is the current time in milliseconds: a clock reading of N gives
		// BASE_CACHE_DIR + N + ".jpg".
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallPath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		list = new ArrayList<NewsImageModel>();
		circleIDStr = getIntent().getStringExtra("id");
		imageUtils = ImageUtils.getInstance();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_circle_publish);
		backTextView = (TextView) findViewById(R.id.tv_old_type_back);
		sendTextView = (TextView) findViewById(R.id.tv_old_type_publish);
		titleTextView = (TextView) findViewById(R.id.tv_top_search);
		addLinearLayout = (LinearLayout) findViewById(R.id.ll_add_image);
		writEditText = (EditText) findViewById(R.id.et_write);
		addImage();
	}

	/**
	 * 添加图片的方法
	 * 
	 */
	private void addImage() {
		// Four square tiles fit in a row. The screen width minus 35dp is divided by 4, so a 1080px
		// screen at density 3 gives (1080 - 105) / 4 = 243px.
		int width = (ScreenUtils.getScreenWidth(context) - DensityUtils
				.dip2px(context, 35)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
		lp.setMargins(0, 0, DensityUtils.dip2px(context, 5), 0);
		imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundResource(R.drawable.add_img);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.hideSystemKeyBoard(context, writEditText);
				// The picker asks for at most 9 minus the images already chosen, so 3 chosen
				// allows 6 more.
				showSelectPhotoWindow(false, false, 9 - list.size());
			}
		});

		addLinearLayout.addView(imageView);
	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		if (imageList != null) {
			// For each image, the current add tile becomes its preview and a new add tile is
			// appended, so the add button stays last.
			for (int i = 0; i < imageList.size(); i++) {
				list.add(imageList.get(i));
				// sourceFilePath is read at the same index as imageList, so it must hold at least
				// as many entries.
				imageUtils.loadImage(imageView, sourceFilePath.get(i), null);
				addImage();
			}
		}

		// A new time-stamped savePath is set so the next pick does not reuse the previous file
		// name.
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";

	}

	/**
	 * 发布动态的方法
	 * 
	 */

	private void addDynamic() {

		if (add == true) {
			Log.i("anan", "list===" + list.size() + "list++++++++++" + list);
			// Each image's string form is followed by "|" and the trailing separator is then cut
			// off. For example, images a and b give "a|b|" and then "a|b".
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					photostr += list.get(i).toString() + "|";
				}
			}
			// With no images, photostr stays an empty string and nothing is trimmed.
			if (photostr.length() > 1) {
				photostr = photostr.substring(0, photostr.length() - 1);

			}

			Log.i("anan", "photostr===" + photostr);

		}

		add = false;

		showProgressDialog(R.string.uploading);

		new Thread(new Runnable() {
			@Override
			public void run() {
				// The user id, the text and the circle id are all read inside the thread, at send
				// time.
				userIDstr = UserInfoUtils.getUserParam(context, "user_id");
				titleStr = writEditText.getText().toString();
				String circleid = getIntent().getStringExtra("id");
				// A missing or empty "id" extra sends an empty circle id.
				if (!TextUtils.isEmpty(circleid)) {
					circleIDStr = circleid;
				} else {
					circleIDStr = "";
				}

				Log.i("anan", "titleStr++==" + titleStr + "circleId==="
						+ circleIDStr + "userID===" + userIDstr + "photo==="
						+ photostr);
				String data = UserCenterDataManage.addUserDynamic(titleStr,
						circleIDStr, userIDstr, photostr);
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_old_type_back:
			// Back asks for confirmation before closing and leaving the draft.
			showHintDialog();
			break;
		case R.id.tv_old_type_publish:

			// checkEdit shows a toast and returns true when the text is empty, so publishing runs
			// only for non-empty text.
			if (checkEdit() != true) {
				addDynamic();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 退出编辑的提示框
	 */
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

	private Boolean checkEdit() {
		Boolean check = false;
		if (TextUtils.isEmpty(writEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.title_empty);
			check = true;
		}

		return check;
	}

}
