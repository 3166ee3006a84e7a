/*
 * Detail record for one local specialty, adding contact name and phone to the ID, title, time,
 * introduction and pictures.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 乡村特产详情
 */
public class CountrySpecialDetailModel {
	private String SpecialyID;
	private String Title;
	private String AddTime;
	private String Introduction;
	private String Contact;
	private String ContactPhone;
	/**
	 * The list field is named ImagePaths here, while the villager models use ImagePath for the
	 * same CarImageModel list.
	 */
	private List<CarImageModel> ImagePaths;

	public boolean isEmpty() {
		// Keyed on SpecialyID: a null or zero-length ID means no record, whatever the other fields
		// hold.
		return TextUtils.isEmpty(SpecialyID);
	}

	public String getSpecialyID() {
		return SpecialyID;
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

	public String getContact() {
		return Contact;
	}

	public String getContactPhone() {
		return ContactPhone;
	}

	public List<CarImageModel> getImagePaths() {
		return ImagePaths;
	}
}
