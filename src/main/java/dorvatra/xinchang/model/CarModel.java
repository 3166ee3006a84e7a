/*
 * Summary row of a used-car list, exposing its fields through getters only. Unlike CarDetialModel
 * it is not Serializable, and its images sit under photostr rather than ptotostr.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

/**
 * 二手车列表中的车辆
 */
public class CarModel {
	private String id;
	private String title;
	private String price;
	private String addtime;
	private String buyyear;
	private String isauto;
	private String mileage;
	private String istop;
	private String status;
	/**
	 * Entries are CarImageModel, the same type the detail record uses.
	 */
	private ArrayList<CarImageModel> photostr;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getBuyyear() {
		return buyyear;
	}

	public String getIsauto() {
		return isauto;
	}

	public String getMileage() {
		return mileage;
	}

	public String getIstop() {
		return istop;
	}

	public String getStatus() {
		return status;
	}

	public ArrayList<CarImageModel> getPhotostr() {
		return photostr;
	}
}
