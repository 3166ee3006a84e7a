/*
 * Holds one house listing as plain string fields plus a list of HouseImageModel photos, filled
 * through setters and read through getters. Three getters, for title, description and add time,
 * pass the stored value through DecodeUtils.decode on every read, while their setters store the
 * argument unchanged; every other getter returns its field exactly as set.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

import dorvatra.xinchang.utils.DecodeUtils;

public class HouseModel {
	private String houseID;
	private String title;
	private String housedesc;
	private String measurearea;
	private String price;
	private String addtime;
	private String status;
	private String nopassreason;
	private String istop;
	private String topid;
	/**
	 * The list reference is stored and returned as given, with no copy made here, so a change made
	 * through either the caller's reference or the getter's result shows in this object; it stays
	 * null until setPhotostr is called.
	 */
	private ArrayList<HouseImageModel> photostr;
	private String priceunit;

	public String getPriceunit() {
		return priceunit;
	}

	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

	public String getHouseID() {
		return houseID;
	}

	public void setHouseID(String houseID) {
		this.houseID = houseID;
	}

	/**
	 * Decoding happens on each read rather than once in the setter, so the field keeps the raw
	 * value that was set, and getTitle never returns the stored string itself but
	 * DecodeUtils.decode of it.
	 */
	public String getTitle() {
		return DecodeUtils.decode(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHousedesc() {
		return DecodeUtils.decode(housedesc);
	}

	public void setHousedesc(String housedesc) {
		this.housedesc = housedesc;
	}

	public String getMeasurearea() {
		return measurearea;
	}

	public void setMeasurearea(String measurearea) {
		this.measurearea = measurearea;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAddtime() {
		return DecodeUtils.decode(addtime);
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getNopassreason() {
		return nopassreason;
	}

	public void setNopassreason(String nopassreason) {
		this.nopassreason = nopassreason;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public ArrayList<HouseImageModel> getPhotostr() {
		return photostr;
	}

	public void setPhotostr(ArrayList<HouseImageModel> photostr) {
		this.photostr = photostr;
	}

}
