/*
 * Form for publishing a house listing, or for editing one when a HouseDetailModel arrives in the
 * "model" extra. It follows the same flow as the goods form. initView binds eleven fields and the
 * inherited image grid. initValues sets the mode and prefills the fields. Three pickers fill
 * classID, supplyID and the inherited areaID. submit chooses between the add and edit calls of
 * HouseDataManage. getChoices loads two option lists, house classes and supply types, and both
 * must be present before their pickers are opened. showImages is replaced so the grid uses
 * HouseAddImageAdapter with full image URLs.
 */
package dorvatra.xinchang;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.huahan.utils.tools.ModelUtils;

import java.util.ArrayList;
import java.util.List;

import dorvatra.xinchang.adapter.HouseAddImageAdapter;
import dorvatra.xinchang.constant.ConstantParam;
import dorvatra.xinchang.data.HouseDataManage;
import dorvatra.xinchang.model.HouseClassModel;
import dorvatra.xinchang.model.HouseDetailModel;
import dorvatra.xinchang.model.HouseImageModel;
import dorvatra.xinchang.model.HouseTypeModel;
import dorvatra.xinchang.model.NewsImageModel;
import dorvatra.xinchang.utils.DecodeUtils;
import dorvatra.xinchang.utils.UserInfoUtils;

/**
 * 发布房屋；带model（HouseDetailModel）时修改这条房屋信息
 */
public class PersonHouseEditActivity extends BasePublishActivity implements View.OnClickListener {
	private EditText titleEditText, addressEditText, measureEditText, priceEditText, floorEditText, contactEditText,
			telEditText, descEditText;
	private TextView classTextView, supplyTextView, areaTextView;
	private List<HouseClassModel> classList;
	private List<HouseTypeModel> supplyList;
	/**
	 * Null in publish mode. In edit mode it provides the house id, the add time and the istop
	 * value that submit sends back unchanged.
	 */
	private HouseDetailModel model;
	/**
	 * Both start empty and change only through prefill or a picker choice.
	 */
	private String classID = "", supplyID = "";

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_house_edit, null);
		titleEditText = (EditText) view.findViewById(R.id.et_house_title);
		classTextView = (TextView) view.findViewById(R.id.tv_house_class);
		supplyTextView = (TextView) view.findViewById(R.id.tv_house_supply);
		areaTextView = (TextView) view.findViewById(R.id.tv_house_area);
		addressEditText = (EditText) view.findViewById(R.id.et_house_address);
		measureEditText = (EditText) view.findViewById(R.id.et_house_measure);
		priceEditText = (EditText) view.findViewById(R.id.et_house_price);
		floorEditText = (EditText) view.findViewById(R.id.et_house_floor);
		contactEditText = (EditText) view.findViewById(R.id.et_house_contact);
		telEditText = (EditText) view.findViewById(R.id.et_house_tel);
		descEditText = (EditText) view.findViewById(R.id.et_house_desc);
		gridView = (GridView) view.findViewById(R.id.gv_house_img);
		containerBaseLayout.addView(view);
	}

	@Override
	protected void initValues() {
		// A missing "model" extra means a new listing; any model switches the title to house_edit
		// and triggers the prefill below.
		model = (HouseDetailModel) getIntent().getSerializableExtra("model");
		isEdit = model != null;
		titleBaseTextView.setText(isEdit ? R.string.house_edit : R.string.house_publish);
		if (isEdit) {
			titleEditText.setText(DecodeUtils.decode(model.getTitle()));
			classTextView.setText(DecodeUtils.decode(model.getHousetypename()));
			supplyTextView.setText(DecodeUtils.decode(model.getSupplytypename()));
			areaTextView.setText(DecodeUtils.decode(model.getAreaname()));
			addressEditText.setText(DecodeUtils.decode(model.getHouseaddress()));
			measureEditText.setText(model.getMeasurearea());
			priceEditText.setText(model.getPrice());
			floorEditText.setText(DecodeUtils.decode(model.getFloordesc()));
			contactEditText.setText(DecodeUtils.decode(model.getContactperson()));
			telEditText.setText(DecodeUtils.decode(model.getContacttel()));
			descEditText.setText(DecodeUtils.decode(model.getHousedesc()));
			// The stored IDs, not the shown names, are what submit sends, so they are copied here
			// to keep the edit valid even if no picker is reopened.
			classID = model.getHousetypeid();
			supplyID = model.getSupplytypeid();
			areaID = model.getAreaid();
			// Existing photos are copied into the inherited imageList as NewsImageModel entries,
			// so showImages and the upload path treat them like new images.
			if (model.getPtotostr() != null) {
				for (HouseImageModel image : model.getPtotostr()) {
					imageList.add(new NewsImageModel(image.getSource_img(), image.getBig_img(), image.getThumb_img()));
				}
			}
		}
		// Runs after the prefill so the base setup sees isEdit, areaID and imageList already set.
		super.initValues();
	}

	@Override
	protected void initListeners() {
		classTextView.setOnClickListener(this);
		supplyTextView.setOnClickListener(this);
		areaTextView.setOnClickListener(this);
	}

	@Override
	protected boolean getChoices() {
		// Both lists are parsed with the lowercase "result" key. Either one failing to parse makes
		// getChoices return false.
		classList = ModelUtils.getModelList("code", "result", HouseClassModel.class, HouseDataManage.getHouseClassList());
		supplyList = ModelUtils.getModelList("code", "result", HouseTypeModel.class, HouseDataManage.getHouseTypeList());
		return classList != null && supplyList != null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_house_class:
			// Names are built in list order, so the dialog index picks the matching
			// HouseClassModel. For example, index 1 gives classList.get(1)'s Housetypeid.
			String[] classNames = new String[classList.size()];
			for (int i = 0; i < classNames.length; i++) {
				classNames[i] = classList.get(i).getHousetypename();
			}
			choose(classTextView, classNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					classID = classList.get(which).getHousetypeid();
				}
			});
			break;
		case R.id.tv_house_supply:
			// Same index mapping for supply types. The chosen index selects the Supplytypeid of
			// that entry in supplyList.
			String[] supplyNames = new String[supplyList.size()];
			for (int i = 0; i < supplyNames.length; i++) {
				supplyNames[i] = supplyList.get(i).getSupplytypename();
			}
			choose(supplyTextView, supplyNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					supplyID = supplyList.get(which).getSupplytypeid();
				}
			});
			break;
		case R.id.tv_house_area:
			chooseArea(areaTextView);
			break;
		}
	}

	@Override
	protected boolean isEmpty() {
		// Every picker and text field counts toward the emptiness check, eleven views in all.
		return isEmpty(titleEditText, classTextView, supplyTextView, areaTextView, addressEditText, measureEditText,
				priceEditText, floorEditText, contactEditText, telEditText, descEditText);
	}

	@Override
	protected String submit(String photoStr) {
		// All text values are trimmed before they are sent.
		String title = titleEditText.getText().toString().trim(), address = addressEditText.getText().toString().trim(),
				measure = measureEditText.getText().toString().trim(), price = priceEditText.getText().toString().trim(),
				floor = floorEditText.getText().toString().trim(), contact = contactEditText.getText().toString().trim(),
				tel = telEditText.getText().toString().trim(), desc = descEditText.getText().toString().trim();
		if (isEdit) {
			// An update resends the model's house id, its decoded add time and its istop value,
			// together with the current user ID and the photo string.
			return HouseDataManage.editHouseInfo(model.getHouseid(), classID, DecodeUtils.decode(model.getAddtime()), title,
					areaID, classID, supplyID, address, measure, price, floor, contact, tel, desc, model.getIstop(),
					UserInfoUtils.getUserParam(context, "user_id"), "", photoStr);
		}
		// A new listing sends "0" in the slot where an edit resends the model's istop value.
		return HouseDataManage.addHouseInfo(title, areaID, classID, supplyID, address, measure, price, floor, contact, tel,
				desc, "0", UserInfoUtils.getUserParam(context, "user_id"), "", photoStr);
	}

	/** 用房屋图片的适配器显示 */
	@Override
	protected void showImages() {
		// Each thumbnail URL is prefixed with ConstantParam.IP to form the address the adapter
		// loads.
		List<String> list = new ArrayList<String>();
		for (NewsImageModel image : imageList) {
			list.add(ConstantParam.IP + image.getThumb_img_url());
		}
		// A trailing "add" entry appears only while fewer than four images exist. For example, 2
		// images give 3 cells ending in "add", while 4 images give 4 cells and no add cell.
		if (list.size() < 4) {
			list.add("add");
		}
		gridView.setAdapter(new HouseAddImageAdapter(context, list));
	}
}
