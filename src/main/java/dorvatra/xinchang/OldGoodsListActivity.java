/*
 * Lists the second-hand goods of one class and reuses the paging and filter flow of
 * FilterListActivity. The class ID and the display name come from the launching Intent. Each page
 * query combines that class ID with the inherited area, price, keyword and sort filters. Tapping
 * an item opens OldGoodsDetailActivity with the item's OldGoodsID.
 */
package dorvatra.xinchang;

import android.content.Intent;

import com.huahan.utils.adapter.SimpleBaseAdapter;
import com.huahan.utils.tools.ModelUtils;

import java.util.List;

import dorvatra.xinchang.adapter.OldGoodsListAdapter;
import dorvatra.xinchang.data.SecondHandDataManage;
import dorvatra.xinchang.model.OldGoodsListModel;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 某一分类的二手物品
 */
public class OldGoodsListActivity extends FilterListActivity<OldGoodsListModel> {
	private String classID = "";

	@Override
	protected void initValues() {
		// Both extras are read before super.initValues runs. A missing "Class" extra replaces the
		// empty default with null.
		classID = getIntent().getStringExtra("Class");
		titleBaseTextView.setText(DecodeUtils.decode(getIntent().getStringExtra("GoodsName")));
		super.initValues();
	}

	@Override
	protected List<OldGoodsListModel> getList(String page) {
		// The empty string fills the query slot between keyWord and order.
		return ModelUtils.getModelList("code", "Result", OldGoodsListModel.class,
				SecondHandDataManage.getOldGoodsList(page, classID, areaID, lowPrice, highPrice, keyWord, "", order));
	}

	@Override
	protected SimpleBaseAdapter<OldGoodsListModel> newAdapter(List<OldGoodsListModel> list) {
		return new OldGoodsListAdapter(context, list, true);
	}

	@Override
	protected void openDetail(OldGoodsListModel model) {
		Intent intent = new Intent(this, OldGoodsDetailActivity.class);
		intent.putExtra("id", model.getOldGoodsID());
		startActivity(intent);
	}
}
