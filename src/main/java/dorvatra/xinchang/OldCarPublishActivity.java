/*
 * Form for publishing a used car, or for editing one when the intent carries a CarDetialModel
 * under "model". For editing, initValues fills the fields, area id, gearbox value and images from
 * the model, then calls super.initValues. The base class's isEmpty is fed all the form fields, and
 * submit receives the photo string. With a model, submit sends the car's id to editOldCarInfo;
 * otherwise it calls addOldCarInfo with the current user id.
 */
package dorvatra.xinchang;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.model.CarDetialModel;
import dorvatra.xinchang.model.CarImageModel;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 发布二手车；带model（CarDetialModel）时修改这辆车
 */
public class OldCarPublishActivity extends BasePublishActivity implements View.OnClickListener {
	private EditText titleEditText, priceEditText, yearEditText, brandEditText, mileageEditText, colorEditText,
			descEditText, contactEditText, phoneEditText;
	private TextView areaTextView, gearboxTextView;
	private CarDetialModel model;
	/**
	 * Empty until a gearbox is chosen or loaded: "1" for automatic, "0" for manual.
	 */
	private String isAuto = "";

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_car_publish, null);
		titleEditText = (EditText) view.findViewById(R.id.et_car_title);
		areaTextView = (TextView) view.findViewById(R.id.tv_car_area);
		priceEditText = (EditText) view.findViewById(R.id.et_car_price);
		yearEditText = (EditText) view.findViewById(R.id.et_car_year);
		brandEditText = (EditText) view.findViewById(R.id.et_car_brand);
		mileageEditText = (EditText) view.findViewById(R.id.et_car_mileage);
		gearboxTextView = (TextView) view.findViewById(R.id.tv_car_gearbox);
		colorEditText = (EditText) view.findViewById(R.id.et_car_color);
		descEditText = (EditText) view.findViewById(R.id.et_car_desc);
		contactEditText = (EditText) view.findViewById(R.id.et_car_contact);
		phoneEditText = (EditText) view.findViewById(R.id.et_car_phone);
		// gridView, isEdit, areaID and imageList are declared in BasePublishActivity.
		gridView = (GridView) view.findViewById(R.id.gv_car_img);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		model = (CarDetialModel) getIntent().getSerializableExtra("model");
		isEdit = model != null;
		titleBaseTextView.setText(isEdit ? R.string.car_edit : R.string.car_publish);
		if (isEdit) {
			titleEditText.setText(DecodeUtils.decode(model.getTitle()));
			areaTextView.setText(DecodeUtils.decode(model.getAreaname()));
			priceEditText.setText(DecodeUtils.decode(model.getPrice()));
			yearEditText.setText(DecodeUtils.decode(model.getBuyyear()));
			brandEditText.setText(DecodeUtils.decode(model.getBrandmodels()));
			mileageEditText.setText(DecodeUtils.decode(model.getMileage()));
			// Only "1" shows automatic and any other value shows manual; getIsauto must not be
			// null.
			gearboxTextView.setText(model.getIsauto().equals("1") ? R.string.auto : R.string.hand);
			colorEditText.setText(DecodeUtils.decode(model.getColor()));
			descEditText.setText(DecodeUtils.decode(model.getCardesc()));
			contactEditText.setText(DecodeUtils.decode(model.getContact()));
			phoneEditText.setText(DecodeUtils.decode(model.getContactphone()));
			areaID = model.getAreaid();
			isAuto = model.getIsauto();
			// Each CarImageModel becomes a NewsImageModel of source, big and thumbnail paths. A
			// null photo list adds nothing.
			if (model.getPtotostr() != null) {
				for (CarImageModel image : model.getPtotostr()) {
					imageList.add(new NewsImageModel(image.getSource_img(), image.getBig_img(), image.getThumb_img()));
				}
			}
		}
		// Called last, so isEdit, areaID and imageList are already set when the base
		// initialisation runs.
		super.initValues();
	}

	@Override
	protected void initListeners() {
		areaTextView.setOnClickListener(this);
		gearboxTextView.setOnClickListener(this);
	}

	@Override
	protected boolean getChoices() {
		return true;
	}

	@Override
	public void onClick(View v) {
		// The area view goes to chooseArea; the only other registered view is the gearbox, which
		// opens the choice dialog.
		if (v.getId() == R.id.tv_car_area) {
			chooseArea(areaTextView);
			return;
		}
		choose(gearboxTextView, new String[] { getString(R.string.auto), getString(R.string.hand) },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Index 0 is the first option, automatic, which maps to "1"; index 1 maps
						// to "0".
						isAuto = which == 0 ? "1" : "0";
					}
				});
	}

	@Override
	protected boolean isEmpty() {
		// All eleven inputs, including the two chooser TextViews, are checked by the base isEmpty.
		return isEmpty(titleEditText, areaTextView, priceEditText, yearEditText, brandEditText, mileageEditText,
				gearboxTextView, colorEditText, descEditText, contactEditText, phoneEditText);
	}

	@Override
	protected String submit(String photoStr) {
		// All values are trimmed before sending.
		String title = titleEditText.getText().toString().trim(), price = priceEditText.getText().toString().trim(),
				year = yearEditText.getText().toString().trim(), brand = brandEditText.getText().toString().trim(),
				mileage = mileageEditText.getText().toString().trim(), color = colorEditText.getText().toString().trim(),
				desc = descEditText.getText().toString().trim(), contact = contactEditText.getText().toString().trim(),
				phone = phoneEditText.getText().toString().trim();
		if (isEdit) {
			return SecondHandDataManage.editOldCarInfo(model.getOldcarid(), title, areaID, price, year, brand, mileage,
					isAuto, color, desc, contact, phone, photoStr);
		}
		return SecondHandDataManage.addOldCarInfo(title, areaID, price, year, brand, mileage, isAuto, color, desc,
				contact, phone, UserInfoUtils.getUserParam(context, "user_id"), photoStr);
	}
}
