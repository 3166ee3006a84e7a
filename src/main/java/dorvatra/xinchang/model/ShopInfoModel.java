/*
 * Read-only holder for one shop's detail data, filled only by deserialization or reflection since
 * there are no setters. It nests the shop's picture list and its goods list, and each goods entry
 * carries its own pictures, so one object describes the whole shop page; either list remains null
 * when never filled.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

/**
 * 商家详情：文字是URL编码的
 */
public class ShopInfoModel {
	private String id;
	private String shopname;
	private String shopaddress;
	private String shopphone;
	private String contact;
	private String shopbiref;
	private String businesshours;
	private String lo;
	private String la;
	private String shopvoice;
	private ArrayList<ShopInfoImageModel> photostr;
	private ArrayList<ShopGoodsModel> goodslist;

	public String getId() {
		return id;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShopaddress() {
		return shopaddress;
	}

	public String getShopphone() {
		return shopphone;
	}

	public String getContact() {
		return contact;
	}

	public String getShopbiref() {
		return shopbiref;
	}

	public String getBusinesshours() {
		return businesshours;
	}

	public String getLo() {
		return lo;
	}

	public String getLa() {
		return la;
	}

	public String getShopvoice() {
		return shopvoice;
	}

	public ArrayList<ShopInfoImageModel> getPhotostr() {
		return photostr;
	}

	public ArrayList<ShopGoodsModel> getGoodslist() {
		return goodslist;
	}
}
