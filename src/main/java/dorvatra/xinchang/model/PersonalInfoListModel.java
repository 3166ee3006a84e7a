/*
 * Mutable row of one system message, with every field settable so local changes can be written
 * back.
 */
package dorvatra.xinchang.model;

/**
 * 系统消息列表的一条：消息ID、标题、时间、类型、相关信息的ID和状态("0"未读)
 */
public class PersonalInfoListModel {
	private String MsgID;
	private String Title;
	private String AddTime;
	private String Type;
	private String LogoID;
	/**
	 * State is a text code; setState replaces it in place, for example after the message is
	 * opened.
	 */
	private String State;

	public String getMsgID() {
		return MsgID;
	}

	public void setMsgID(String msgID) {
		MsgID = msgID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getLogoID() {
		return LogoID;
	}

	public void setLogoID(String logoID) {
		LogoID = logoID;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
}
