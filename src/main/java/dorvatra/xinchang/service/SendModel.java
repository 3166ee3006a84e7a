/*
 * Mutable holder for one outgoing private message, filled piece by piece through setters that
 * perform no checks. Every value, voiceTime and type included, is stored as a string, and any
 * field not set stays null, so readers must handle missing parts.
 */
package dorvatra.xinchang.service;

/**
 * 一条待发送的私信：key为本地消息ID，filePath为图片或语音的本地路径
 */
public class SendModel {
	private String key;
	private String filePath;
	private String userID;
	private String reUserID;
	private String content;
	private String type;
	private String voiceTime;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getReUserID() {
		return reUserID;
	}

	public void setReUserID(String reUserID) {
		this.reUserID = reUserID;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}
}
