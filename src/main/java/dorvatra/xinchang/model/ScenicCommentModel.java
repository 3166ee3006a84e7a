/*
 * Holds one comment on a scenic area as plain String fields with getters and setters. Two extra
 * fields, fromIgnore and sendStateIgnore, fill in a default the first time they are read while
 * empty. All other fields return whatever was last set, or null if nothing was set.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

public class ScenicCommentModel {
	
	/**
	 * Every field is a String, including GreatNum, so counts stay text until a caller parses them.
	 */
	private String ID;
	private String Content;
	private String GreatNum;
	private String PublishTime;
	private String UserName;
	private String ScenicAreaID;
	private String Type;
	private String userImage;
	
	private String fromIgnore;
	private String sendStateIgnore;
	

	/**
	 * A null or empty state is replaced with "2" and written back into the field. After the first
	 * call it is no longer empty, so later reads keep returning "2" until setSendStateIgnore
	 * changes it.
	 */
	public String getSendStateIgnore() {
		if(TextUtils.isEmpty(sendStateIgnore)){
			sendStateIgnore ="2";
		}
		return sendStateIgnore;
	}
	public void setSendStateIgnore(String sendStateIgnore) {
		this.sendStateIgnore = sendStateIgnore;
	}
	/**
	 * Same write-back default as getSendStateIgnore, but the fallback stored here is "0".
	 */
	public String getFromIgnore() {
		if(TextUtils.isEmpty(fromIgnore)){
			fromIgnore = "0"; 
		}
		return fromIgnore;
	}
	public void setFromIgnore(String fromIgnore) {
		this.fromIgnore = fromIgnore;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getGreatNum() {
		return GreatNum;
	}
	public void setGreatNum(String greatNum) {
		GreatNum = greatNum;
	}
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getScenicAreaID() {
		return ScenicAreaID;
	}
	public void setScenicAreaID(String scenicAreaID) {
		ScenicAreaID = scenicAreaID;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}
