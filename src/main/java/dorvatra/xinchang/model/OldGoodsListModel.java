/*
 * Holds one entry of an old-goods list as string fields plus a list of GoodsImageModel photos, and
 * every accessor stores or returns its field with no decoding or checks. There is no isEmpty
 * method here, so emptiness has to be judged from fields such as oldGoodsID directly.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

public class OldGoodsListModel {
	
	private String oldGoodsID;//id
	private String title;// 租赁标题
	private String price;// 租赁价格
	private String areaName;// 租赁区域
	private String addTime;// 发布时间
	private String status;// 审核状态
	private String CLassName;// 租赁类型
	private String ClassID;// 租赁类型
	private String istop;// 是否置顶
	/**
	 * The photo list is kept by reference as set and stays null until setPhoto is called, so code
	 * iterating it needs a null check.
	 */
	private ArrayList<GoodsImageModel> photo;//图片
	
	
	
	public String getOldGoodsID() {
		return oldGoodsID;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setOldGoodsID(String oldGoodsID) {
		this.oldGoodsID = oldGoodsID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getAreaName() {
		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getAddTime() {
		return addTime;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	public String getCLassName() {
		return CLassName;
	}
	/**
	 * The parameter cLassName differs in case from the field CLassName, which is why the plain
	 * assignment reaches the field rather than the parameter.
	 */
	public void setCLassName(String cLassName) {
		CLassName = cLassName;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		ClassID = classID;
	}
	public ArrayList<GoodsImageModel> getPhoto() {
		return photo;
	}
	public void setPhoto(ArrayList<GoodsImageModel> photo) {
		this.photo = photo;
	}
	public String getIstop() {
		return istop;
	}
	public void setIstop(String istop) {
		this.istop = istop;
	}
	
}
