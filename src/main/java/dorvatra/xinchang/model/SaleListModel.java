/*
 * Holds one row of a group-buy list: ID, name, group title and price, shop price, goods count,
 * SecondBuy and a SalePhotoModel photo list, all stored and returned unchanged through accessors.
 * Unlike SaleDetailModel it has no isEmpty check, so callers judge an empty row from ID
 * themselves.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

public class SaleListModel {
	
	
   private String ID;
   private String GoodsName;
   private String GroupBiref;//拼团标题
   /**
    * Both prices stay as text, so "100" orders before "20" under string comparison; parse them
    * before comparing or adding.
    */
   private String GroupPrice;//拼团价
   private String ShopPrice;//门店价格
   private String GoodsCount;
   private String SecondBuy;
   /**
    * Kept by reference as set and null until setPhoto is called, so iterating it needs a null
    * check.
    */
   private ArrayList<SalePhotoModel> photo;
  
	public String getID() {
	return ID;
	}

	public void setID(String iD) {
	ID = iD;
	}

	public String getGoodsName() {
	return GoodsName;
	}

	public void setGoodsName(String goodsName) {
	GoodsName = goodsName;
	}

	public String getGroupBiref() {
	return GroupBiref;
	}

	public void setGroupBiref(String groupBiref) {
	GroupBiref = groupBiref;
	}

	public String getGroupPrice() {
	return GroupPrice;
	}

	public void setGroupPrice(String groupPrice) {
	GroupPrice = groupPrice;
	}

	public String getShopPrice() {
	return ShopPrice;
	}

	public void setShopPrice(String shopPrice) {
	ShopPrice = shopPrice;
	}

	public ArrayList<SalePhotoModel> getPhoto() {
	return photo;
	}

	public void setPhoto(ArrayList<SalePhotoModel> photo) {
	this.photo = photo;
	}

	public String getGoodsCount() {
		return GoodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		GoodsCount = goodsCount;
	}

	public String getSecondBuy() {
		return SecondBuy;
	}

	public void setSecondBuy(String secondBuy) {
		SecondBuy = secondBuy;
	}
   
 
}
