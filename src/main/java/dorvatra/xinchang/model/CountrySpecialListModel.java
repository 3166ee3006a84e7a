/*
 * One row of the local-specialty list, shaped like the villager list row but keyed by SpecialyID
 * with an ImagePaths list.
 */
package dorvatra.xinchang.model;

import java.util.List;

/**
 * 乡村特产列表
 */
public class CountrySpecialListModel {
	private String SpecialyID;
	private String Title;
	private String Introduction;
	/**
	 * The counters are strings; parse them before any arithmetic and expect null when a value was
	 * not supplied.
	 */
	private String GreatNum;
	private String count_share;
	private String count_comment;
	private String addtime;
	private List<CarImageModel> ImagePaths;

	public String getSpecialyID() {
		return SpecialyID;
	}

	public String getTitle() {
		return Title;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public String getGreatNum() {
		return GreatNum;
	}

	/**
	 * The only mutator, letting the like count change in place while all other fields keep their
	 * received values.
	 */
	public void setGreatNum(String greatNum) {
		GreatNum = greatNum;
	}

	public String getCount_share() {
		return count_share;
	}

	public String getCount_comment() {
		return count_comment;
	}

	public String getAddtime() {
		return addtime;
	}

	public List<CarImageModel> getImagePaths() {
		return ImagePaths;
	}
}
