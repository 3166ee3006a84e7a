/*
 * Holds the detail of one group-buy item and its shop as strings: name, group title and price,
 * shop price, goods info and package, comment count and average grade, shop name, address, phone
 * and coordinates, start and end time, goods count, Integral and praise count, plus a list of
 * SalePhotoModel photos. All accessors store or return fields unchanged. isEmpty reports true when
 * ID is null or empty, regardless of every other field.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.util.ArrayList;

public class SaleDetailModel {
	private String ID;
	private String GoodsName;
	private String GroupBiref;// 拼团标题
	/**
	 * Prices are kept as text as received, so comparing or summing them needs parsing first; under
	 * string comparison "100" orders before "20".
	 */
	private String GroupPrice;// 拼团价
	private String ShopPrice;// 门店价格
	private String GoodsInfo;// 商品信息
	private String GroupPackage;// 拼团套餐
	private String CommentNum;// 评论数
	private String AvgGrade;// 商品平均评分
	private String ShopName;// 门店名称
	private String ShopAddress;// 门店地址
	private String ShopPhone;// 门店电话
	/**
	 * The coordinates are strings, so map or distance code has to parse them, and an unset
	 * coordinate reads as null rather than zero.
	 */
	private String lo;// 门店经度
	private String la;// 门店纬度
	private String ShopID;
	private String StartTime;//开始时间
	private String EndTime;//结束时间
	private String GoodsCount;
	private String Integral;
	private String  praise_count;//点赞数
	
   /**
    * The photo list is kept by reference as set and stays null until setPhoto is called.
    */
   private ArrayList<SalePhotoModel> photo;
   

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getGoodsCount() {
		return GoodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		GoodsCount = goodsCount;
	}

	public String getIntegral() {
		return Integral;
	}

	public void setIntegral(String integral) {
		Integral = integral;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getShopID() {
		return ShopID;
	}

	public void setShopID(String shopID) {
		ShopID = shopID;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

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

	public String getGoodsInfo() {
		return GoodsInfo;
	}

	public void setGoodsInfo(String goodsInfo) {
		GoodsInfo = goodsInfo;
	}

	public String getGroupPackage() {
		return GroupPackage;
	}

	public void setGroupPackage(String groupPackage) {
		GroupPackage = groupPackage;
	}

	public String getAvgGrade() {
		return AvgGrade;
	}

	public void setAvgGrade(String avgGrade) {
		AvgGrade = avgGrade;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopAddress() {
		return ShopAddress;
	}

	public void setShopAddress(String shopAddress) {
		ShopAddress = shopAddress;
	}

	public String getShopPhone() {
		return ShopPhone;
	}

	public void setShopPhone(String shopPhone) {
		ShopPhone = shopPhone;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public ArrayList<SalePhotoModel> getPhoto() {
		return photo;
	}

	public void setPhoto(ArrayList<SalePhotoModel> photo) {
		this.photo = photo;
	}

	/**
	 * Only ID is checked: with ID "" or never set it returns true even when GoodsName and prices
	 * were filled, and any non-empty ID, even a single space, returns false.
	 */
	public boolean isEmpty() {
		if (TextUtils.isEmpty(ID)) {
			return true;
		} else {
			return false;
		}
	}
	
}
