/*
 * Edits the user's shop. onLoad fetches the shop info for the "id" extra and the user id on a
 * background thread, and the handler fills the fields, copies the shop's photos into photos and
 * draws the grid. Photos are added through the inherited upload flow, whose results arrive in
 * processImageResult, or removed by tapping them, with at most four kept. Saving joins the photos
 * with "|" and submits them with the fields and with the loaded model's id and location values;
 * code 100 closes the screen.
 */
package dorvatra.xinchang;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.ShopEditImageAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.JsonParse;
import dorvatra.xinchang.data.ShopDataManage;
import dorvatra.xinchang.imp.WindowPhotos;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.model.ShopEditImageModel;
import dorvatra.xinchang.model.ShopInfoImageModel;
import dorvatra.xinchang.model.ShopInfoModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 编辑我的店铺：名称、地址、电话、联系人、介绍、营业时间、最多四张图片
 */
public class ShopEditActivity extends MultiImageUploadActivity implements View.OnClickListener {
	private static final int GET_SHOP_INFO = 0;
	private static final int EDIT_SHOP = 1;
	private EditText nameEditText, addressEditText, phoneEditText, contactEditText, birefEditText, hoursEditText;
	private GridView imageGridView;
	private TextView saveTextView;
	private ShopInfoModel model;
	/**
	 * The current photos, fed by the loaded model, by uploads and by removals. showPhotos rebuilds
	 * the grid from this list after every change.
	 */
	private List<WindowPhotos> photos = new ArrayList<WindowPhotos>();

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			// GET_SHOP_INFO has no case of its own; any message other than EDIT_SHOP is taken as
			// the load result.
			if (msg.what == EDIT_SHOP) {
				if (msg.arg1 == 100) {
					showToast(R.string.save_su);
					finish();
				} else {
					showToast(msg.arg1 == -1 ? R.string.net_error : R.string.submit_fail);
				}
			} else if (model == null || TextUtils.isEmpty(model.getId())) {
				onFirstLoadDataFailed();
			} else {
				onFirstLoadSuccess();
				nameEditText.setText(DecodeUtils.decode(model.getShopname()));
				addressEditText.setText(DecodeUtils.decode(model.getShopaddress()));
				phoneEditText.setText(DecodeUtils.decode(model.getShopphone()));
				contactEditText.setText(DecodeUtils.decode(model.getContact()));
				birefEditText.setText(DecodeUtils.decode(model.getShopbiref()));
				hoursEditText.setText(DecodeUtils.decode(model.getBusinesshours()));
				if (model.getPhotostr() != null) {
					photos.addAll(model.getPhotostr());
				}
				showPhotos();
			}
		}
	};

	@Override
	protected void initListeners() {
		saveTextView.setOnClickListener(this);
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell after the last photo is the add cell, so position == photos.size()
				// means add. The number still allowed is what is left of four; for example, 1
				// photo allows 3 more. Any other position removes that photo at once, with no
				// confirmation.
				if (position == photos.size()) {
					showSelectPhotoWindow(false, false, 4 - photos.size());
				} else {
					photos.remove(position);
					showPhotos();
				}
			}
		});
	}

	@Override
	protected void initValues() {
		titleBaseTextView.setText(R.string.shop_edit);
		imageParam = "?mark=9";
		// Each capture gets a timestamped path; processImageResult replaces it after every result,
		// so the next capture gets a new file.
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
		// The first fetch goes through onLoad, the same method that serves as the reload.
		onLoad();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_shop_edit, null);
		nameEditText = (EditText) view.findViewById(R.id.et_shop_edit_name);
		addressEditText = (EditText) view.findViewById(R.id.et_shop_edit_address);
		phoneEditText = (EditText) view.findViewById(R.id.et_shop_edit_phone);
		contactEditText = (EditText) view.findViewById(R.id.et_shop_edit_contact);
		birefEditText = (EditText) view.findViewById(R.id.et_shop_edit_biref);
		hoursEditText = (EditText) view.findViewById(R.id.et_shop_edit_hours);
		imageGridView = (GridView) view.findViewById(R.id.gv_shop_edit_image);
		saveTextView = (TextView) view.findViewById(R.id.tv_shop_edit_save);
		addViewToContainer(view);
	}

	@Override
	protected void onLoad() {
		super.onLoad();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ShopDataManage.getShopInfoModel(getIntent().getStringExtra("id"),
						UserInfoUtils.getUserParam(context, "user_id"));
				model = ModelUtils.getModel("code", "result", ShopInfoModel.class, result);
				handler.sendEmptyMessage(GET_SHOP_INFO);
			}
		}).start();
	}

	/** 图片后面是添加图片的格子，满四张时不再显示 */
	private void showPhotos() {
		// The add cell is added to a copy, so it never enters photos and is never sent on save.
		List<WindowPhotos> list = new ArrayList<WindowPhotos>(photos);
		if (photos.size() < 4) {
			ShopInfoImageModel add = new ShopInfoImageModel();
			add.setBig_img("image");
			list.add(add);
		}
		imageGridView.setAdapter(new ShopEditImageAdapter(context, list));
	}

	@Override
	protected void processImageResult(List<NewsImageModel> imageList, List<String> sourceFilePath) {
		// A null imageList adds nothing, but savePath below is still renewed.
		if (imageList != null) {
			for (NewsImageModel image : imageList) {
				ShopEditImageModel editModel = new ShopEditImageModel();
				editModel.setPhotoModel(image);
				// The cast relies on getModel returning a ShopInfoImageModel; the three image URLs
				// are then copied from the upload result.
				ShopInfoImageModel imageModel = (ShopInfoImageModel) editModel.getModel();
				imageModel.setSource_img(image.getSource_img_url());
				imageModel.setBig_img(image.getBig_img_url());
				imageModel.setThumb_img(image.getThumb_img_url());
				photos.add(imageModel);
			}
			showPhotos();
		}
		savePath = ConstantParam.BASE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
	}

	@Override
	public void onClick(View v) {
		// The name is the only required field; the others may be sent empty.
		if (TextUtils.isEmpty(nameEditText.getText().toString())) {
			showToast(R.string.shop_claim_name_empty);
			return;
		}
		showProgressDialog(R.string.uploading);
		// Built on the main thread before the thread starts, so it reflects the photos as they
		// were at the moment of the tap.
		final StringBuilder photoStr = new StringBuilder();
		for (WindowPhotos photo : photos) {
			// Example: two photos whose toString values are a and b give "a|b"; no photos give "".
			photoStr.append(photoStr.length() == 0 ? "" : "|").append(photo.toString());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Reads model from the load in onLoad and sends its id, getLo and getLa back
				// unchanged.
				String result = ShopDataManage.shopEdit(model.getId(), nameEditText.getText().toString(),
						addressEditText.getText().toString(), phoneEditText.getText().toString(),
						contactEditText.getText().toString(), model.getLo(), model.getLa(),
						birefEditText.getText().toString(), "", "", "", "", "", "", "", "", photoStr.toString(),
						hoursEditText.getText().toString());
				// arg1 carries the response code: 100 closes the screen, -1 shows a network error
				// and anything else a submit failure.
				handler.sendMessage(handler.obtainMessage(EDIT_SHOP, JsonParse.getResponceCode(result), 0));
			}
		}).start();
	}
}
