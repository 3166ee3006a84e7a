package dorvatra.xinchang.model;

import java.util.ArrayList;

/**
 * 商户信息model
 */
public class ShopModel {

	
	/**
	 * id and shopid are separate fields, each with its own getter and setter.
	 */
	private String id;	// 序号
	private String avggrade; // 平均分数
	private String shopaddress;	//商户地址
	private String distance;	//距离
	private String shopname;	//商户名字

	/**
	 * The setter stores the caller's list itself, so later changes made through either reference
	 * are seen by both.
	 */
	private ArrayList<ShopImageModel> photostr;	//商户图片信息

	private String shopphone;		//电话
	/**
	 * Kept apart from photostr; setting one does not update the other.
	 */
	private String thumb_img;
	private String shopid;

	/**
	 * 
	 * @return 序号
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param 序号
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 
	 * @return 平均分数
	 */
	public String getAvggrade() {
		return avggrade;
	}

	/**
	 * @param 平均分数
	 */
	public void setAvggrade(String avggrade) {
		this.avggrade = avggrade;
	}

	/**
	 * 
	 * @return 商户地址
	 */
	public String getShopaddress() {
		return shopaddress;
	}

	/**
	 * @param 商户地址
	 */
	public void setShopaddress(String shopaddress) {
		this.shopaddress = shopaddress;
	}

	/**
	 * 
	 * @return 距离
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * @param 距离
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * 
	 * @return 商户名字
	 */
	public String getShopname() {
		return shopname;
	}

	/**
	 * @param 商户名字
	 */
	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	/**
	 * 
	 * @return 商户图片信息
	 */
	public ArrayList<ShopImageModel> getPhotostr() {
		return photostr;
	}

	/**
	 * @param 商户图片信息
	 */
	public void setPhotostr(ArrayList<ShopImageModel> photostr) {
		this.photostr = photostr;
	}

	/**
	 * 获取商户电话
	 * @return 电话
	 */
	public String getShopphone() {
		return shopphone;
	}

	/**
	 * 设置商户电话
	 * @param 电话
	 */
	public void setShopphone(String shopphone) {
		this.shopphone = shopphone;
	}

	/**
	 * 
	 * @return 图片URL
	 */
	public String getThumb_img() {
		return thumb_img;
	}
	/**
	 * @param 图片URL
	 */
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	
	/**
	 * 获取 商户id
	 * @return 商户id
	 */
	public String getShopid() {
		return shopid;
	}

	/**
	 * @param 商户id
	 */
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}


	
}
