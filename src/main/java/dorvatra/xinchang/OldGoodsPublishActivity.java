/*
 * Form for publishing a second-hand item, or for editing one when a GoodsDetailModel arrives in
 * the "model" extra. initView inflates the form and hands its image grid to the inherited
 * gridView. initValues picks the mode and prefills the fields. The class and area pickers store
 * their IDs in classID and the inherited areaID. submit sends the trimmed fields plus a photo
 * string to SecondHandDataManage and returns the reply string. The class picker reads classList,
 * so getChoices must have filled that list before the class field is tapped.
 */
package dorvatra.xinchang;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;

import java.util.List;

import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.model.GoodsDetailModel;
import dorvatra.xinchang.model.GoodsImageModel;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.model.OldGoodsModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 发布二手物品；带model（GoodsDetailModel）时修改这件物品
 */
public class OldGoodsPublishActivity extends BasePublishActivity implements View.OnClickListener {
	private EditText titleEditText, priceEditText, descEditText, contactEditText, phoneEditText;
	private TextView classTextView, areaTextView;
	private List<OldGoodsModel> classList;
	/**
	 * Null in publish mode. In edit mode it supplies the OldGoodsID that submit uses as the update
	 * key.
	 */
	private GoodsDetailModel model;
	private String classID = "";

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_goods_publish, null);
		titleEditText = (EditText) view.findViewById(R.id.et_goods_title);
		classTextView = (TextView) view.findViewById(R.id.tv_goods_class);
		areaTextView = (TextView) view.findViewById(R.id.tv_goods_area);
		priceEditText = (EditText) view.findViewById(R.id.et_goods_price);
		descEditText = (EditText) view.findViewById(R.id.et_goods_desc);
		contactEditText = (EditText) view.findViewById(R.id.et_goods_contact);
		phoneEditText = (EditText) view.findViewById(R.id.et_goods_phone);
		gridView = (GridView) view.findViewById(R.id.gv_goods_img);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		// A missing "model" extra selects publish mode, and any model selects edit mode. The title
		// follows the mode: goods_edit or goods_publish.
		model = (GoodsDetailModel) getIntent().getSerializableExtra("model");
		isEdit = model != null;
		titleBaseTextView.setText(isEdit ? R.string.goods_edit : R.string.goods_publish);
		if (isEdit) {
			titleEditText.setText(DecodeUtils.decode(model.getTitle()));
			classTextView.setText(DecodeUtils.decode(model.getClassName()));
			areaTextView.setText(DecodeUtils.decode(model.getAreaName()));
			priceEditText.setText(DecodeUtils.decode(model.getPrice()));
			descEditText.setText(DecodeUtils.decode(model.getGoodsDesc()));
			contactEditText.setText(DecodeUtils.decode(model.getContact()));
			phoneEditText.setText(DecodeUtils.decode(model.getContactPhone()));
			// IDs are copied apart from the displayed names because submit sends the IDs, not the
			// text shown in the pickers.
			classID = model.getClassID();
			areaID = model.getAreaID();
			// Existing photos become NewsImageModel entries built from their source, big and thumb
			// paths. Old and newly added images then share the inherited imageList.
			if (model.getPhoto() != null) {
				for (GoodsImageModel image : model.getPhoto()) {
					imageList.add(new NewsImageModel(image.getSource_img(), image.getBig_img(), image.getThumb_img()));
				}
			}
		}
		// Called last so the inherited isEdit, areaID and imageList already hold the model's
		// values when the base setup runs.
		super.initValues();
	}

	@Override
	protected void initListeners() {
		classTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
	}

	@Override
	protected boolean getChoices() {
		// Returns false when the class reply cannot be parsed into a list, which leaves classList
		// null.
		classList = ModelUtils.getModelList("code", "Result", OldGoodsModel.class, SecondHandDataManage.getOldGoodsClass());
		return classList != null;
	}

	@Override
	public void onClick(View v) {
		// Only the class and area fields get this listener, so any view id other than the area
		// field is handled as the class field.
		if (v.getId() == R.id.tv_goods_area) {
			chooseArea(areaTextView);
			return;
		}
		// Names are decoded in list order so the dialog index matches classList. For example,
		// picking entry 2 takes the OldClassID of classList.get(2).
		String[] names = new String[classList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = DecodeUtils.decode(classList.get(i).getClassName());
		}
		choose(classTextView, names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				classID = classList.get(which).getOldClassID();
			}
		});
	}

	@Override
	protected boolean isEmpty() {
		// The two picker TextViews are checked together with the five EditTexts. The pickers are
		// therefore validated by their displayed text, not by classID or areaID.
		return isEmpty(titleEditText, classTextView, areaTextView, priceEditText, descEditText, contactEditText,
				phoneEditText);
	}

	@Override
	protected String submit(String photoStr) {
		String title = titleEditText.getText().toString().trim(), price = priceEditText.getText().toString().trim(),
				desc = descEditText.getText().toString().trim(), contact = contactEditText.getText().toString().trim(),
				phone = phoneEditText.getText().toString().trim();
		// An edit is keyed by the model's OldGoodsID and sends no user ID. A new item is tied to
		// the stored "user_id" instead.
		if (isEdit) {
			return SecondHandDataManage.editOldGoodsInfo(model.getOldGoodsID(), title, classID, areaID, price, desc, contact,
					phone, photoStr);
		}
		return SecondHandDataManage.addOldGoodsInfo(title, classID, areaID, price, desc, contact, phone,
				UserInfoUtils.getUserParam(context, "user_id"), photoStr);
	}
}
