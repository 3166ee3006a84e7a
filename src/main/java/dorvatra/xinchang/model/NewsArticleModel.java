/*
 * Serializable row of a joke or tip-off, shown in lists and carried whole to its detail page.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 段子/爆料：列表的一行，也作为详情页的"model"传递
 */
public class NewsArticleModel implements Serializable {
	/**
	 * A fixed serialVersionUID keeps older serialized instances readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String JokeID;
	private String Title;
	private String JokeContent;
	private String ImagePath;
	private String UserName;
	private String UserImage;
	private String AddTime;
	/**
	 * The four counters are strings; parse them before adding one and write the result back
	 * through the matching setter.
	 */
	private String SupportNum;
	private String ReportNum;
	private String ShareNum;
	private String CommentCount;
	private String Type;

	public String getJokeID() {
		return JokeID;
	}

	public String getTitle() {
		return Title;
	}

	public String getJokeContent() {
		return JokeContent;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public String getUserName() {
		return UserName;
	}

	public String getUserImage() {
		return UserImage;
	}

	public String getAddTime() {
		return AddTime;
	}

	public String getSupportNum() {
		return SupportNum;
	}

	/**
	 * SupportNum, ReportNum and ShareNum have setters so the counts can change in place after an
	 * action; CommentCount has none and stays as received.
	 */
	public void setSupportNum(String supportNum) {
		SupportNum = supportNum;
	}

	public String getReportNum() {
		return ReportNum;
	}

	public void setReportNum(String reportNum) {
		ReportNum = reportNum;
	}

	public String getShareNum() {
		return ShareNum;
	}

	public void setShareNum(String shareNum) {
		ShareNum = shareNum;
	}

	public String getCommentCount() {
		return CommentCount;
	}

	public String getType() {
		return Type;
	}

	public boolean isEmpty() {
		// The article counts as absent when JokeID is null or zero-length.
		return TextUtils.isEmpty(JokeID);
	}
}
