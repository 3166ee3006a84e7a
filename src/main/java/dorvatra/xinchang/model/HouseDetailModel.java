/*
 * Serializable detail of one house listing, pairing each of type, supply type and area as ID plus
 * name.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 房屋详情
 */
public class HouseDetailModel implements Serializable {
	private String houseid;
	private String title;
	private String housedesc;
	private String addtime;
	/**
	 * price and priceunit are kept apart, so a display must join them, and price is text that
	 * needs parsing for arithmetic.
	 */
	private String price;
	private String priceunit;
	private String housetypeid;
	private String housetypename;
	private String supplytypeid;
	private String supplytypename;
	private String areaid;
	private String areaname;
	/**
	 * measurearea and floordesc are plain text, not numbers.
	 */
	private String measurearea;
	private String floordesc;
	private String houseaddress;
	private String contactperson;
	private String contacttel;
	/**
	 * istop and state are text codes; compare them as strings.
	 */
	private String istop;
	private String state;
	/**
	 * ptotostr keeps that spelling; as an ArrayList of Serializable HouseImageModel it is written
	 * along with the detail.
	 */
	private ArrayList<HouseImageModel> ptotostr;

	public String getHouseid() {
		return houseid;
	}

	public String getTitle() {
		return title;
	}

	public String getHousedesc() {
		return housedesc;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getPrice() {
		return price;
	}

	public String getPriceunit() {
		return priceunit;
	}

	public String getHousetypeid() {
		return housetypeid;
	}

	public String getHousetypename() {
		return housetypename;
	}

	public String getSupplytypeid() {
		return supplytypeid;
	}

	public String getSupplytypename() {
		return supplytypename;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getMeasurearea() {
		return measurearea;
	}

	public String getFloordesc() {
		return floordesc;
	}

	public String getHouseaddress() {
		return houseaddress;
	}

	public String getContactperson() {
		return contactperson;
	}

	public String getContacttel() {
		return contacttel;
	}

	public String getIstop() {
		return istop;
	}

	public String getState() {
		return state;
	}

	public ArrayList<HouseImageModel> getPtotostr() {
		return ptotostr;
	}

	public boolean isEmpty() {
		// A listing whose houseid is null or zero-length is treated as absent.
		return TextUtils.isEmpty(houseid);
	}
}
