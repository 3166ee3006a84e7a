/*
 * Detail record for one capable villager, with an ID, title, time, introduction and a list of
 * CarImageModel pictures.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 乡村能人详情
 */
public class CountryManDetialModel {
	private String ManID;
	private String Title;
	private String AddTime;
	private String Introduction;
	private List<CarImageModel> ImagePath;

	public boolean isEmpty() {
		// A missing ID marks the whole record as absent, because TextUtils.isEmpty is true both
		// for null and for zero-length text.
		return TextUtils.isEmpty(ManID);
	}

	public String getManID() {
		return ManID;
	}

	public String getTitle() {
		return Title;
	}

	public String getAddTime() {
		return AddTime;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public List<CarImageModel> getImagePath() {
		return ImagePath;
	}
}
