/*
 * Fully mutable read-state record of one system message, holding both its own ID and the
 * SystemInfoID it refers to.
 */
package dorvatra.xinchang.model;

/**
 * 系统消息的阅读状态(msg_read表的一行)
 */
public class PsersonalInfoReadModel {
	private String ID;
	private String Title;
	private String LogoID;
	private String AddTime;
	private String Type;
	/**
	 * SystemInfoID is separate from ID, so look a message up by SystemInfoID rather than by this
	 * row's ID.
	 */
	private String SystemInfoID;
	/**
	 * State is text and settable, so a read mark can be stored by setState.
	 */
	private String State;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getLogoID() {
		return LogoID;
	}

	public void setLogoID(String logoID) {
		LogoID = logoID;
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

	public String getSystemInfoID() {
		return SystemInfoID;
	}

	public void setSystemInfoID(String systemInfoID) {
		SystemInfoID = systemInfoID;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
}
