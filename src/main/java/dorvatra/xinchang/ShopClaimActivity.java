/*
 * Collects a shop claim form with a name, phone, contact, description and up to four uploaded
 * images, and submits it to the server. Images picked through the base class arrive in
 * processImageResult and are added to imageModels. The grid's list is then rebuilt from them, led
 * by an "image" placeholder cell while there are fewer than four; deleting through
 * showChooseDialog and showDeleteDialog rebuilds it the same way. Submitting needs a login and a
 * complete form; addShopClaim then joins the images, sends the request on a background thread and
 * posts the response code to the handler, which shows a toast.
 */
package dorvatra.xinchang;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huahan.utils.tools.LoggerUtils;
import com.huahan.utils.tools.TipUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.GoodsEditImageAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.imp.WindowPhotos;
import dorvatra.xinchang.model.GoodsImageModel;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.UserInfoUtils;

public class ShopClaimActivity extends MultiImageUploadActivity implements
		View.OnClickListener {

	private EditText nameEditText;
	private EditText phoneEditText;
	private EditText birefEditText;
	private EditText contactEditText;
	private TextView checkTextView;
	private TextView tellTextView;
	private TextView backTextView;
	private TextView titleTextView;
	private TextView righTextView;
	private GridView imageGridView;
	/**
	 * Backing list of the grid; while fewer than four images exist, index 0 holds the placeholder
	 * cell.
	 */
	private List<GoodsImageModel> list;
	private GoodsEditImageAdapter imageAdapter;
	private ArrayList<String> smallList;
	private ArrayList<String> bigList;
	/**
	 * Uploaded images only, in the order they were added; this is what gets submitted.
	 */
	private List<GoodsImageModel> imageModels;

	
	
	private String shopName = "";//门店名称
	private String telphone = "";//门店电话
	private String lostr= "";
	private String lastr = "";
	private String shopIDstr = "";//门店id
	private String message = "1";//补充说明
	private String imagePath = "";//门店图片明
	private String userIDstr = "";//用户id
	private String contact = "";
	/**
	 * Used only to build the upload query imageParam in initValues.
	 */
	private int state = 9;
	
	/**
	 * Set true in processImageResult each time the form reaches four images, and cleared by the
	 * first deletion made at four images.
	 */
	private boolean isFirst = true;
	/**
	 * True when imageModels has changed, telling addShopClaim to rebuild imagePath.
	 */
	private boolean add = true;
	
	private Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		// The progress dialog is dismissed for every message before it is handled.
    		dismissProgressDialog();
    		super.handleMessage(msg);
    		switch (msg.what) {
			case 0:
				// arg1 carries the parsed response code; -1 shows a network error, and 100, 103
				// and 105 close the screen after their toast, while 101 and any other code keep
				// the form open.
				int code = msg.arg1;
				switch (code) {
				case -1:
					TipUtils.showToast(context, R.string.net_error);
					break;
				case 100:
					TipUtils.showToast(context, R.string.cliam_success);
					finish();
					break;
				case 101:
					TipUtils.showToast(context, R.string.cliam_fail);
					break;

				case 103:
					TipUtils.showToast(context, R.string.cliam_already1);
					finish();
					break;

				case 105:
					TipUtils.showToast(context, R.string.shop_cliam_have);
					finish();
					break;
					
				default:
					TipUtils.showToast(context, R.string.cliam_fail);
					break;
				}
				break;

			default:
				break;
			}
    	};
    };
	@Override
	protected void initListeners() {
		backTextView.setOnClickListener(this);
		checkTextView.setOnClickListener(this);
		tellTextView.setOnClickListener(this);
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String image = list.get(position).getBigImage();
				if (!TextUtils.isEmpty(image)) {
					// "image" marks the placeholder cell, which opens the picker; any other cell
					// offers viewing or deleting.
					if (image.equals("image")) {
						// The keyboard is hidden before the picker window is shown.
						View softview = getWindow().peekDecorView();
						InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(softview.getWindowToken(), 0);
						// imageModels holds the images alone, without the placeholder. With two
						// images, 4 - 2 = 2 more can be picked.
						showSelectPhotoWindow(false, false, 4 - imageModels.size());
					}else {
						showChooseDialog(position);
					}
				}
			}
		});
	}

	@Override
	protected void initValues() {
		imageParam = "?mark=" + state;
		// Timestamped file name for the next capture; processImageResult replaces it after each
		// result so a new capture gets a new file.
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis()
				+ ".jpg";
		smallList = new ArrayList<String>();
		bigList = new ArrayList<String>();
		titleTextView.setText(R.string.info_write);
		righTextView.setVisibility(View.GONE);
		list = new ArrayList<GoodsImageModel>();
		imageModels = new ArrayList<GoodsImageModel>();
		// The grid starts with only the placeholder cell.
		GoodsImageModel model = new GoodsImageModel();
		model.setBig_img("image");
		list.add(model);
		imageAdapter = new GoodsEditImageAdapter(context, list);
		imageGridView.setAdapter(imageAdapter);
		lastr = ConstantParam.POSITION_LA+"";
		lostr = ConstantParam.POSITION_LO+"";
		shopIDstr = getIntent().getStringExtra("id");
		// A missing shop id is submitted as "0".
		if (TextUtils.isEmpty(shopIDstr)) {
			shopIDstr = "0";
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("name"))) {
			shopName = getIntent().getStringExtra("name");
		}
		
		nameEditText.setText(shopName);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_claim);
		backTextView = (TextView) findViewById(R.id.tv_base_top_back);
		titleTextView = (TextView) findViewById(R.id.tv_base_top_title);
		righTextView = (TextView) findViewById(R.id.tv_base_top_right);
		nameEditText = (EditText) findViewById(R.id.et_shop_cliam_name);
		phoneEditText = (EditText) findViewById(R.id.et_shop_cliam_phone);
		birefEditText = (EditText) findViewById(R.id.et_shop_cliam_biref);
		contactEditText = (EditText) findViewById(R.id.et_shop_cliam_map);
		checkTextView = (TextView) findViewById(R.id.tv_shop_cliam_check);
		tellTextView = (TextView) findViewById(R.id.tv_shop_cliam_tell);
		imageGridView = (GridView) findViewById(R.id.gv_add_shop_img);
	}
	
	private void showChooseDialog(int posi){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.choose_act);
		final int position = posi;
		builder.setPositiveButton(R.string.look_big, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				smallList.clear();
				bigList.clear();
				// Index 0 is skipped, which below four images is the placeholder cell.
				for (int i = 1; i < list.size(); i++) {
					WindowPhotos model = list.get(i);
					if(model != null){
						smallList.add(model.getThumbImage());
						bigList.add(model.getBigImage());
					}
				}
				// The browser always opens at index 0.
				int posi = 0;
				Intent intent = new Intent(ShopClaimActivity.this, ImageBrowerActivity.class);
				intent.putExtra("list", smallList);
				intent.putExtra("big", bigList);
				intent.putExtra("posi", posi);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.del, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				showDeleteDialog(position);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	private void showDeleteDialog(int position){
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_goods_image_delete);
		final int posi = position;
		builder.setPositiveButton(R.string.quit_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Below 4 images, grid positions are shifted by the placeholder, so grid position
				// 2 maps to imageModels index 1. At 4 images there is no placeholder, and isFirst
				// lets the unshifted position be used once each time the form reaches 4 images.
				if (imageModels.size() < 4) {
					imageModels.remove(posi-1);
				}else{
					if (isFirst) {
						isFirst = false;
						imageModels.remove(posi);
					}else {
						imageModels.remove(posi-1);
					}
				}
				// The images changed, so add forces the next submit to rebuild imagePath; the grid
				// list is then rebuilt from imageModels.
				add = true;
				list.clear();
				if (imageModels.size() < 4) {
					Log.i("xiao", "showDeleteDialog=="+imageModels.size());
					GoodsImageModel placeholder = new GoodsImageModel();
					placeholder.setBig_img("image");
					list.add(0, placeholder);
					for (int i = 0; i < imageModels.size(); i++) {
						list.add(imageModels.get(i));
					}
				}else {
					list.addAll(imageModels);
				}
				// A new adapter is set, so the grid redraws from the rebuilt list.
				imageAdapter = new GoodsEditImageAdapter(context, list);
				imageGridView.setAdapter(imageAdapter);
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
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a login made in LoginActivity is used on return; with no user
		// the id is "0".
		userIDstr = UserInfoUtils.getUserParam(context, "user_id");
		if (TextUtils.isEmpty(userIDstr)) {
			userIDstr = "0";
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_base_top_back:
			showHintDialog();
			break;
		case R.id.tv_shop_cliam_check:
			// Without a login a toast is shown and the login screen opens, leaving the form as it
			// is.
			if (UserInfoUtils.isLogin(context)) {
				// checkEdit returns false when the form is complete, so the claim is sent only
				// then.
				if(!checkEdit()){
					addShopClaim();
				}
			}else {
				TipUtils.showToast(context, R.string.unlogin_yet);
				Intent intent = new Intent(ShopClaimActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_shop_cliam_tell:
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL only fills in the number in the dialer; the user still places the call.
			callIntent.setData(Uri.parse("tel:" + getString(R.string.default_phone)));
			startActivity(callIntent);
			break;

		default:
			break;
		}
	}
	
	private void showHintDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.hint);
		builder.setMessage(R.string.quit_shop_cliam);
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
	 * Shows a toast for the first missing item, checked in the order name, contact, phone,
	 * description, images, and returns true. It returns false only when everything is present.
	 */
	private Boolean checkEdit(){
		if(TextUtils.isEmpty(nameEditText.getText().toString())){
			TipUtils.showToast(context, R.string.shop_claim_name_empty);
		}else if(TextUtils.isEmpty(contactEditText.getText().toString())){
			TipUtils.showToast(context, R.string.shop_claim_contact_empty);
		}else if(TextUtils.isEmpty(phoneEditText.getText().toString())){
			TipUtils.showToast(context, R.string.shop_claim_phone_empty);
		}else if(TextUtils.isEmpty(birefEditText.getText().toString())){
			TipUtils.showToast(context, R.string.shop_claim_detail_empty);
		}else if(imageModels == null || imageModels.size()==0){
			TipUtils.showToast(context, R.string.no_upload_user_image);
		}else {
			return false;
		}
		return true;
	}
	@Override
	protected void processImageResult(List<NewsImageModel> imageList,
			List<String> sourceFilePath) {
		Log.i("xiao", "savePath=="+savePath);
		// When imageList is null nothing is added, but savePath is still renewed below.
		if (imageList != null) {
			for (int i = 0; i < imageList.size(); i++) {
				NewsImageModel imageModel = imageList.get(i);
				GoodsImageModel model = new GoodsImageModel();
				// Each URL is URL-encoded before it is stored, so the encoded form is what gets
				// joined into imagePath.
				model.setBig_img(URLEncoder.encode(imageModel.getBig_img_url()));
				model.setSource_img(URLEncoder.encode(imageModel
						.getSource_img_url()));
				model.setThumb_img(URLEncoder.encode(imageModel
						.getThumb_img_url()));
				imageModels.add(model);
				add = true;
				list.clear();
				// The list is rebuilt after each image; reaching four drops the placeholder and
				// sets isFirst, so the next deletion uses the unshifted position.
				if (imageModels.size() < 4) {
					GoodsImageModel placeholder = new GoodsImageModel();
					placeholder.setBig_img("image");
					list.add(placeholder);
					for (int j = 0; j < imageModels.size(); j++) {
						list.add(imageModels.get(j));
					}
				} else {
					list.addAll(imageModels);
					isFirst = true;
				}

			}
			imageAdapter = new GoodsEditImageAdapter(context, list);
			imageGridView.setAdapter(imageAdapter);
		}
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
		Log.i("xiao", "savePath==" + savePath + "==" + (imageModels.isEmpty() ? "" : imageModels.get(0).toString()));

	}
	
	private void addShopClaim(){
		// imagePath is built again only when the images changed since the last submit. The
		// images are joined with "|" and the trailing one is cut, so "a|b|" becomes "a|b".
		if (add) {
			imagePath = "";
			for (int i = 0; i < imageModels.size(); i++) {
				if (i != imageModels.size()) {
					// Each model is added in its toString() form.
					imagePath =  imagePath + imageModels.get(i).toString() + "|";
				}
			}
			if (imagePath.length() > 1) {
				imagePath = imagePath.substring(0, imagePath.length()-1);
				LoggerUtils.i("xiao", "imagePath=="+imagePath);
			}
			add = false;
		}
		
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Form values are read when the request is sent, so an edited name replaces the
				// one prefilled from the intent.
				shopName = nameEditText.getText().toString();
				telphone = phoneEditText.getText().toString();
				message = birefEditText.getText().toString();
				contact = contactEditText.getText().toString();
				LoggerUtils.i("xiao", "shopName=="+shopName+"==telphone=="+telphone+"==lostr=="+lostr+"==lastr=="+lastr+"==shopIDstr=="+
																shopIDstr+"==message=="+message+"==imagePath=="+imagePath+"==userIDStr=="+userIDstr);
				// lostr and lastr hold the position captured from ConstantParam in initValues.
				String data = ShopDataManage.addShopClaim(shopName, telphone, lostr, lastr, shopIDstr, message, imagePath, userIDstr, contact);
				Log.i("xiao", "data=="+data);
				int code = JsonParse.getResponceCode(data);
				Log.i("xiao", "code=="+code);
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// The code travels in arg1 with what 0, which is the only case the handler acts
				// on.
				msg.arg1 = code;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
