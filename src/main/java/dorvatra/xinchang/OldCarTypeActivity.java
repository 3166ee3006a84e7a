/*
 * Lists second-hand cars by giving FilterListActivity a car query, a CarListAdapter and a detail
 * launcher. Each page request sends the page number with the inherited area, price range, keyword
 * and sort filters.
 */
package dorvatra.xinchang;

import android.content.Intent;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.ModelUtils;

import java.util.List;

import dorvatra.xinchang.adapter.CarListAdapter;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.model.CarModel;

/**
 * 二手车列表（二手市场的二手车页）
 */
public class OldCarTypeActivity extends FilterListActivity<CarModel> {

	@Override
	protected void initView() {
		topBaseLayout.removeAllViews();
		super.initView();
	}

	@Override
	protected List<CarModel> getList(String page) {
		// Query slots this page does not use are sent as empty strings. The reply is turned into
		// CarModel items by ModelUtils, using the key names "code" and "Result".
		return ModelUtils.getModelList("code", "Result", CarModel.class,
				SecondHandDataManage.getCarList(page, "", areaID, "", "", lowPrice, highPrice, keyWord, order, ""));
	}

	@Override
	protected SimpleBaseAdapter<CarModel> newAdapter(List<CarModel> list) {
		return new CarListAdapter(context, list, true);
	}

	@Override
	protected void openDetail(CarModel model) {
		// The detail page gets only the car's id under the "id" extra.
		Intent intent = new Intent(this, OldCarDetailActivity.class);
		intent.putExtra("id", model.getId());
		startActivity(intent);
	}
}
