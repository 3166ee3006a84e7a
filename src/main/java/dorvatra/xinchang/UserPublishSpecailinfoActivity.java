/*
 * Activity screen where a user fills in a name, an introduction, a contact name and phone, an
 * optional map location and an uploaded image, then submits them as a specialty record. A picked
 * image arrives in onImageSelectFinish and is uploaded at once; the server's JSON reply becomes a
 * NewsImageModel in list and a thumbnail in place of the add button. On submit, checkEdit
 * validates the form, then addSpecail joins the models into imagePath and posts every field on a
 * worker thread. The worker stores the parsed response code in the shared field code and signals
 * handler, which toasts the outcome and closes the screen on success. The location comes back from
 * SelectLocationActivity through onActivityResult with request code 0.
 */
package dorvatra.xinchang;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.utils.imp.OnUploadSizeChangeListener;
import com.huahan.utils.tools.DensityUtils;
import com.huahan.utils.tools.FormatUtils;
import com.huahan.utils.tools.ImageUtils;
import com.huahan.utils.tools.ModelUtils;
import com.huahan.utils.tools.ScreenUtils;
import com.huahan.utils.tools.TipUtils;
import com.huahan.utils.tools.UploadFileUtils;
import com.huahan.utils.ui.BaseImageActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.CountryDataManage;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class UserPublishSpecailinfoActivity extends BaseImageActivity implements View.OnClickListener {

	private EditText nameEditText;// 名称
	private EditText linkmanEditText;// 联系人
	private TextView linkmanTextView;// 联系人文本
	private EditText phoneEditText;// 联系人电话
	private EditText intrudEditText;// 简介
	private LinearLayout locationLinearLayout;// 定位
	private TextView locationTextView;// 定位
	private TextView fixTextView;// 确定
	private LinearLayout addLinearLayout;// 添加图片
	private ImageUtils imageUtils;
	/**
	 * Uploaded image models in upload order; checkEdit requires at least one, and the delete
	 * dialog empties it.
	 */
	private List<NewsImageModel> list;
	private NewsImageModel userImageModel;
	private TextView titleTextView, leftTextView, rightTextView;// 标题，左，右
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	private String countryIDStr = "";
	private String title = "";
	private String introduction = "";
	private String addTimeStr = "";
	/**
	 * Image models joined with "|" for the submit request; rebuilt only while add is true.
	 */
	private String imagePath = "";
	private String contact = "";
	private String contactphone = "";
	private String la = "";
	private String lo = "";
	private String userIDstr = "";
	/**
	 * Written by the worker thread in addSpecail and read by handler after message 0 arrives.
	 */
	private int code;
	/**
	 * Sent as the mark query parameter of every image upload, giving "?mark=4".
	 */
	private int state = 4;// state规定为4
	/**
	 * True until addSpecail has built imagePath; reset to true when the images are deleted.
	 */
	private boolean add = true;
	/**
	 * Target path given to UploadFileUtils beside the picked image path, for the compressed copy.
	 */
	private String smallPath;

	/**
	 * Created on the main thread, so handleMessage runs there and can touch views and call finish.
	 * It dismisses the progress dialog first, then maps code to a toast: -1 network error, 100
	 * success and finish, 101 failure, 103 unknown error, 104 already exists, anything else
	 * failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.publish_su);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.publish_fail);
					break;
				case 103:
					TipUtils.showToast(context, R.string.unknown_error);
					break;
				case 104:
					TipUtils.showToast(context, R.string.specail_have);
					break;
				default:
					TipUtils.showToast(context, R.string.publish_fail);
					break;
				}
				break;
			}
		}
	};

	@Override
	protected void initListeners() {
		fixTextView.setOnClickListener(this);
		leftTextView.setOnClickListener(this);
		locationLinearLayout.setOnClickListener(this);
	}

	@Override
	protected void initValues() {
		titleTextView.setText(R.string.fill_information);
		rightTextView.setVisibility(View.GONE);

		// savePath is a base-class field; both paths are cache-dir jpg files named by the current
		// time in milliseconds.
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
		smallPath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg"; // 压缩后的images路径

		// 联系人
		String linkman = String.format(context.getString(R.string.car_linkman), "");
		linkmanTextView.setText(Html.fromHtml(linkman));
		list = new ArrayList<NewsImageModel>();
		imageUtils = ImageUtils.getInstance();
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();

		// An empty path with a null model puts the add button in the image row.
		addViewByData("", null);

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_user_publish_specailinfo);
		nameEditText = (EditText) findViewById(R.id.et_usr_name);
		linkmanEditText = (EditText) findViewById(R.id.et_usr_linkman);
		linkmanTextView = (TextView) findViewById(R.id.tv_user_linkman);
		phoneEditText = (EditText) findViewById(R.id.et_usr_phone);
		intrudEditText = (EditText) findViewById(R.id.et_user_man_intrud);
		locationLinearLayout = (LinearLayout) findViewById(R.id.ll_user_location);
		locationTextView = (TextView) findViewById(R.id.tv_usr_location);
		fixTextView = (TextView) findViewById(R.id.tv_user_makesure);
		addLinearLayout = (LinearLayout) findViewById(R.id.ll_user_specail_imag);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		leftTextView = (TextView) findViewById(R.id.tv_base_top_back);
		rightTextView = (TextView) findViewById(R.id.tv_base_top_right);
	}

	/**
	 * 根据图片绑定数据
	 * 
	 * @param path
	 */
	private void addViewByData(String path, final NewsImageModel model) {
		// Four square tiles share the screen width minus 55dp. At 1080px width and density 3:
		// (1080 - 165) / 4 = 228px per side.
		int widthNow = (ScreenUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 55)) / 4;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(widthNow, widthNow);
		lp.setMargins(DensityUtils.dip2px(context, 5), 0, 0, 0);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// No path means the add button: tapping it hides the soft keyboard before opening the
		// photo picker so the picker is not covered.
		if (TextUtils.isEmpty(path)) {
			imageView.setBackgroundResource(R.drawable.add_img);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					View softview = getWindow().peekDecorView();
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
					showSelectPhotoWindow(false);
				}
			});

		} else {
			// A real path shows the uploaded image; tapping it offers a full-size view or deletion
			// of this model.
			imageUtils.loadImage(imageView, path, null);
			TipUtils.showToast(context, R.string.upload_success);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showChooseDialog(imageView, model);
				}
			});
		}

		// The row holds a single view, so a new upload replaces the shown thumbnail while list
		// keeps every uploaded model.
		addLinearLayout.removeAllViews();
		addLinearLayout.addView(imageView);
	}

	private void showChooseDialog(final View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Stays 0 when the tapped model is not found in list.
				int position = 0;
				smallList.clear();
				bigList.clear();
				for (int i = 0; i < list.size(); i++) {
					// Here model is the tapped image captured from showChooseDialog; the local
					// declared below is the current list entry.
					if (list.get(i).equals(model)) {
						position = i;
					}
					NewsImageModel model = list.get(i);
					if (model != null) {
						smallList.add(model.getThumbImage());
						bigList.add(model.getSource_img_url());
					}
				}
				// The browser gets thumbnail and full-size URL lists plus the start index under
				// the keys "list", "big" and "posi".
				Intent intent = new Intent(UserPublishSpecailinfoActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", position);
				startActivity(intent);

			}
		});
		// Delete asks again in showDeleteDialog before anything is removed.
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(v, model);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	private void showDeleteDialog(View v, final NewsImageModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_del_news);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deleting clears every uploaded image, not only the tapped one, and restores the
				// add button; the image string is built again on the next submit.
				list.clear();
				imagePath = "";
				add = true;
				addViewByData("", null);
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	@Override
	protected void onImageSelectFinish(String path, Intent data) {
		// The progress dialog stays up until one of the upload callbacks dismisses it.
		showProgressDialog(R.string.upload);
		final String showPath = path;
		// Uploads the picked file with smallPath as the compressed copy's location; the listener
		// runs once the upload finishes or fails.
		UploadFileUtils uploadFileUtils = new UploadFileUtils(path, smallPath, new OnUploadSizeChangeListener() {

			@Override
			public void onUploadSuccess(String result) {
				dismissProgressDialog();
				if (!TextUtils.isEmpty(result)) {

					try {
						JSONObject jsonObject = new JSONObject(result);
						// Only code "100" keeps the image; other codes silently leave list
						// unchanged. A missing "code" key throws JSONException, which is caught.
						if (jsonObject.getString("code").equals("100")) {
							userImageModel = ModelUtils.setModelValues(NewsImageModel.class, jsonObject);
							list.add(userImageModel);
							addViewByData(showPath, userImageModel);
							TipUtils.showToast(context, R.string.upload_success);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// A fresh savePath for the next capture, set only when the server replied with
					// text.
					savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg";

				}

			}

			@Override
			public void onUploadSizeChange(long total, long upload, int progress) {
				// Progress is only logged; the dialog shows no percentage.
				Log.i("anan", "total==" + total + "=upload==" + upload + "==" + progress);
			}

			@Override
			public void onUploadFaild(String error) {
				dismissProgressDialog();
				TipUtils.showToast(context, R.string.upload_fail);
				Log.i("anan", "error==" + error);
			}
		});
		uploadFileUtils.execute(ConstantParam.IMG_UPLOAD + "?mark=" + state);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_user_makesure: // 提交信息
			// checkEdit returns false when every check passes, so the record is sent only then.
			if (!checkEdit()) {
				addSpecail();
			}
			break;
		case R.id.ll_user_location: // 地址定位
			Intent intent = new Intent(this, SelectLocationActivity.class);
			// Request code 0 is the one onActivityResult reads for the location.
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}

	}

	private void showHintDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_news_check);
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 只处理选择位置(请求码0)的结果，拍照和相册的结果由父类处理
		switch (requestCode == 0 ? resultCode : RESULT_CANCELED) {
		case RESULT_OK:
			// Latitude and longitude come back as strings under "las" and "los".
			la = data.getStringExtra("las");
			lo = data.getStringExtra("los");
			String location = String.format(context.getString(R.string.location), la, lo);
			Log.i("anan", "location===" + location);
			// TextUtils.isEmpty also covers a null extra, in which case the prompt to pick a
			// position is shown.
			if (TextUtils.isEmpty(la)) {
				locationTextView.setText(R.string.add_shopposition_e);

			} else {
				locationTextView.setText(Html.fromHtml(location));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 新增特产
	 */
	private void addSpecail() {
		showProgressDialog(R.string.uploading);
		// The joined image string is built on the first submit, and again after the images are
		// deleted; later submits after a failure reuse it instead of appending the same entries
		// again.
		if (add) {
			// Each model's toString is appended with a trailing "|": models A and B give "A|B|".
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size()) {
					imagePath = imagePath + list.get(i).toString() + "|";
				}
			}

			// Drops the final "|", so "A|B|" becomes "A|B"; with an empty list imagePath stays "".
			if (imagePath.length() > 1) {
				imagePath = imagePath.substring(0, imagePath.length() - 1);
			}
			add = false;
		}
		// The network call runs off the main thread; its result reaches the UI only through code
		// and message 0.
		new Thread(new Runnable() {

			@Override
			public void run() {
				title = nameEditText.getText().toString();
				introduction = intrudEditText.getText().toString();
				contact = linkmanEditText.getText().toString();
				contactphone = phoneEditText.getText().toString();
				// The submit date is today's date as yyyy-MM-dd.
				addTimeStr = FormatUtils.getNowFormatDateString("yyyy-MM-dd");
				userIDstr = UserInfoUtils.getUserParam(context, "user_id");
				// A missing "id" extra is sent as an empty country id rather than null.
				countryIDStr = getIntent().getStringExtra("id") ;
				if(countryIDStr==null){
					countryIDStr = "";
				}
				Log.i("anan", countryIDStr + "====" + userIDstr + "====" + title + "====" + introduction + "====" + addTimeStr + "====" + imagePath + "====" + contact
						+ "====" + contactphone + "====" + la + "====" + lo);
				// la and lo are "" when no location was chosen, since checkEdit does not require
				// one.
				String data = CountryDataManage.addCountrySpecialyInfo(countryIDStr, userIDstr, title, introduction, addTimeStr, imagePath, contact, contactphone,
						la, lo);
				// The parsed code drives the toast chosen in handler.
				code = JsonParse.getResponceCode(data);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	/**
	 * Returns true when a check fails, after toasting the first failure, and false only when all
	 * pass. Checks run in order: name, introduction, contact, phone format through
	 * FormatUtils.isPhone, then at least one uploaded image.
	 */
	private Boolean checkEdit() {
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.name_empty);
		} else if (TextUtils.isEmpty(intrudEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.intrud_empty);
		} else if (TextUtils.isEmpty(linkmanEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.link_empty);
		} else if (!FormatUtils.isPhone(phoneEditText.getText().toString())) {
			TipUtils.showToast(context, R.string.phone_invalid);
		} else if (list == null || list.size() == 0) {
			TipUtils.showToast(context, R.string.no_upload_user_image);
		} else {
			return false;
		}
		return true;
	}

}
