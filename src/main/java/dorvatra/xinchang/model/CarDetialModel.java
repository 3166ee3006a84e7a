/*
 * Detail record of one used-car listing, with getters only and a list of its images. It is
 * Serializable, and so are its CarImageModel entries, so the whole object can be put into an
 * Intent or Bundle.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二手车详情
 */
public class CarDetialModel implements Serializable {
	private String oldcarid;
	private String title;
	private String addtime;
	private String price;
	private String areaid;
	private String areaname;
	private String buyyear;
	private String brandmodels;
	private String mileage;
	private String isauto;
	private String color;
	private String cardesc;
	private String contact;
	private String contactphone;
	private String state;
	private String istop;
	/**
	 * Image list for the listing; nothing here creates it, so it stays null if never filled.
	 */
	private ArrayList<CarImageModel> ptotostr;

	public String getOldcarid() {
		return oldcarid;
	}

	public String getTitle() {
		return title;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getPrice() {
		return price;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getBuyyear() {
		return buyyear;
	}

	public String getBrandmodels() {
		return brandmodels;
	}

	public String getMileage() {
		return mileage;
	}

	public String getIsauto() {
		return isauto;
	}

	public String getColor() {
		return color;
	}

	public String getCardesc() {
		return cardesc;
	}

	public String getContact() {
		return contact;
	}

	public String getContactphone() {
		return contactphone;
	}

	public String getState() {
		return state;
	}

	public String getIstop() {
		return istop;
	}

	public ArrayList<CarImageModel> getPtotostr() {
		return ptotostr;
	}

	/**
	 * True when oldcarid is null or empty, for example a detail object whose id was never set; the
	 * other fields do not affect the result.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(oldcarid);
	}
}
