/*
 * Read-only record of one merchant product, with price and recommend flag as text and a list of
 * GoodsImageModel pictures.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 商家的商品：文字是URL编码的
 */
public class GoodsModel {
	private String id;
	private String goodsname;
	private String shopname;
	private String goodsinfo;
	/**
	 * shopprice and isrecommend are strings; parse or compare them as text.
	 */
	private String shopprice;
	private String isrecommend;
	/**
	 * Unlike goodsname and the other text fields, each picture here offers decoded getters through
	 * GoodsImageModel.
	 */
	private ArrayList<GoodsImageModel> photostr;

	public String getId() {
		return id;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public String getShopname() {
		return shopname;
	}

	public String getGoodsinfo() {
		return goodsinfo;
	}

	public String getShopprice() {
		return shopprice;
	}

	public String getIsrecommend() {
		return isrecommend;
	}

	public ArrayList<GoodsImageModel> getPhotostr() {
		return photostr;
	}

	/**
	 * 商品不存在时返回的id为空
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(id);
	}
}
