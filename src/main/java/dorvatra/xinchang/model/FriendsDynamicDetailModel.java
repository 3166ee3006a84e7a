/*
 * Full record of one post: author details, counters, attention flag and a list of CircleImageModel
 * pictures.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 动态详情
 */
public class FriendsDynamicDetailModel {
	private String id;
	private String title;
	private String username;
	private String userid;
	private String user_sex;
	private String is_attention;
	/**
	 * publisgtime and userhaedphoto keep those spellings; getters follow them exactly.
	 */
	private String publisgtime;
	private String countpraise;
	private String countcomment;
	private String userhaedphoto;
	/**
	 * Each CircleImageModel in this list carries its own source, big and thumbnail strings; the
	 * list itself may be null when no pictures were set.
	 */
	private List<CircleImageModel> photostr;

	public boolean isEmpty() {
		// The post counts as absent when id is null or zero-length, regardless of the other
		// fields.
		return TextUtils.isEmpty(id);
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	public String getUserid() {
		return userid;
	}

	public String getUser_sex() {
		return user_sex;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public String getPublisgtime() {
		return publisgtime;
	}

	public String getCountpraise() {
		return countpraise;
	}

	/**
	 * The only setter, so the praise count can be refreshed in place after a like while the
	 * comment count and the rest stay fixed.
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

	public List<CircleImageModel> getPhotostr() {
		return photostr;
	}
}
