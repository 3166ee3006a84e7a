/*
 * Holds one row of a news list: row number, id, title, brief, publish time, view and comment
 * counts, top flag, image and type, all as strings passed through accessors unchanged. isEmpty
 * tests only the id, so a row counts as empty when id is null or "" even if its title and other
 * fields are set.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

public class NewsListModel {

	private String Row;
	private String id;
	private String Title;
	private String Biref;
	private String PublishTime;
	private String LookNum;
	private String CommentNum;
	private String isTop;
	private String NewsImage;
	private String Type;

	public String getRow() {
		return Row;
	}

	public void setRow(String row) {
		Row = row;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getBiref() {
		return Biref;
	}

	public void setBiref(String biref) {
		Biref = biref;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public String getLookNum() {
		return LookNum;
	}

	public void setLookNum(String lookNum) {
		LookNum = lookNum;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getNewsImage() {
		return NewsImage;
	}

	public void setNewsImage(String newsImage) {
		NewsImage = newsImage;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	/**
	 * Example: a model with Title "x" and no setId call returns true, while after setId("7") it
	 * returns false regardless of the other fields.
	 */
	public boolean isEmpty() {
		if (TextUtils.isEmpty(id)) {
			return true;
		} else {
			return false;
		}
	}
}
