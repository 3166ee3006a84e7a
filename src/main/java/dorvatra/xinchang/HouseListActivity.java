/*
 * Adds a supply-type filter to the house list. The worker-thread getList fetches the type list
 * once alongside the first page. On the main thread, onListLoaded then adds one radio button per
 * type after the layout's single existing button. Checking a button stores its tag in typeID and
 * reloads from page 1.
 */
package dorvatra.xinchang;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.ModelUtils;

import java.util.List;

import dorvatra.xinchang.adapter.HouseListAdapter;
import dorvatra.xinchang.data.HouseDataManage;
import dorvatra.xinchang.model.HouseModel;
import dorvatra.xinchang.model.HouseTypeModel;

/**
 * 房屋列表：按供求类型、区域、价格和关键字查找
 */
public class HouseListActivity extends FilterListActivity<HouseModel> implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup typeGroup;
	private List<HouseTypeModel> typeList;
	/**
	 * Empty until a type button is checked.
	 */
	private String typeID = "";

	@Override
	protected void initView() {
		super.initView();
		titleBaseTextView.setText(R.string.main_house);
		typeGroup = (RadioGroup) findViewById(R.id.rg_filter_type);
		typeGroup.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		typeGroup.setOnCheckedChangeListener(this);
	}

	@Override
	protected List<HouseModel> getList(String page) {
		// The type list is fetched again on each page until it parses.
		if (typeList == null) {
			typeList = ModelUtils.getModelList("code", "result", HouseTypeModel.class, HouseDataManage.getHouseTypeList());
		}
		// The page text is parsed back to an int; the arguments go in the order keyword, type,
		// area, high price, low price, order, then an empty string.
		return ModelUtils.getModelList("code", "result", HouseModel.class,
				HouseDataManage.getHouseList(Integer.parseInt(page), keyWord, typeID, areaID, highPrice, lowPrice, order, ""));
	}

	/** 供求类型加载后显示在“全部”后面 */
	@Override
	protected void onListLoaded() {
		// A child count of 1 means only the layout's own button is there, so the type buttons are
		// added once.
		if (typeList != null && typeGroup.getChildCount() == 1) {
			for (HouseTypeModel type : typeList) {
				RadioButton button = new RadioButton(context);
				button.setText(type.getSupplytypename());
				button.setTag(type.getSupplytypeid());
				typeGroup.addView(button);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The tag holds the supply type id of the button that was checked.
		typeID = (String) group.findViewById(checkedId).getTag();
		reload();
	}

	@Override
	protected SimpleBaseAdapter<HouseModel> newAdapter(List<HouseModel> list) {
		// The adapter is created on each page-1 load, so it gets the typeID in effect for that
		// load.
		return new HouseListAdapter(context, list, true, typeID);
	}

	@Override
	protected void openDetail(HouseModel model) {
		Intent intent = new Intent(this, HouseDetailActivity.class);
		intent.putExtra("id", model.getHouseID());
		startActivity(intent);
	}
}
