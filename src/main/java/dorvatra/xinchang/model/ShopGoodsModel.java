/*
 * Read-only holder for one goods item on a shop page; the price stays a string and the picture
 * list stays null unless something fills it.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

/**
 * 商家页面上的商品
 */
public class ShopGoodsModel {
	private String id;
	private String goodsname;
	private String shopprice;
	private ArrayList<ShopGoodsImageModel> photostr;

	public String getId() {
		return id;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getShopprice() {
		return shopprice;
	}

	public ArrayList<ShopGoodsImageModel> getPhotostr() {
		return photostr;
	}
}
