/*
 * Serializable detail of one second-hand item, with class and area given as ID plus name pairs and
 * a list of GoodsImageModel pictures.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二手物品详情
 */
public class GoodsDetailModel implements Serializable {
	private String oldGoodsID;
	private String title;
	private String addTime;
	private String price;
	/**
	 * ClassID, ClassName and AreaID are capitalized while the rest are not; getters keep the field
	 * spelling.
	 */
	private String ClassID;
	private String ClassName;
	private String AreaID;
	private String areaName;
	private String goodsDesc;
	private String contact;
	private String contactPhone;
	private String state;
	private String istop;
	/**
	 * Declared as ArrayList of a Serializable type, so Java serialization of the detail also
	 * writes each picture.
	 */
	private ArrayList<GoodsImageModel> photo;

	public String getOldGoodsID() {
		return oldGoodsID;
	}

	public String getTitle() {
		return title;
	}

	public String getAddTime() {
		return addTime;
	}

	public String getPrice() {
		return price;
	}

	public String getClassID() {
		return ClassID;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getAreaID() {
		return AreaID;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getContact() {
		return contact;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getState() {
		return state;
	}

	public String getIstop() {
		return istop;
	}

	public ArrayList<GoodsImageModel> getPhoto() {
		return photo;
	}

	public boolean isEmpty() {
		// An item with a null or zero-length oldGoodsID is treated as absent.
		return TextUtils.isEmpty(oldGoodsID);
	}
}
