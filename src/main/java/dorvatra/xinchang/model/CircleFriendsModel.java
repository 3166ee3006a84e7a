/*
 * One post in a circle feed, as parsed from getUserDynamicList, with its praise and comment counts
 * kept as strings and its images as CircleImageModel entries.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

/**
 * 动态列表的一条动态
 */
public class CircleFriendsModel {
	private String ID;
	private String userid;
	private String UserName;
	private String title;
	private String PublishTime;
	private String countpraise;
	private String countcomment;
	private String userhaedphoto;
	private ArrayList<CircleImageModel> photostr;

	public String getID() {
		return ID;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserName() {
		return UserName;
	}

	public String getTitle() {
		return title;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public String getCountpraise() {
		return countpraise;
	}

	/**
	 * The only setter: the praise count can be updated in place while everything else stays as
	 * loaded.
	 */
	public void setCountpraise(String countpraise) {
		this.countpraise = countpraise;
	}

	public String getCountcomment() {
		return countcomment;
	}

	public String getUserhaedphoto() {
		return userhaedphoto;
	}

	public ArrayList<CircleImageModel> getPhotostr() {
		return photostr;
	}
}
