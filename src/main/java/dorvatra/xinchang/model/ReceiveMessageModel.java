/*
 * Read-only incoming message: ID, content type code, content and sender ID, name and photo.
 */
package dorvatra.xinchang.model;

/**
 * 推送来的私信：私信ID、类型(100文字 101图片 102语音)、内容和发送人的ID、昵称、头像
 */
public class ReceiveMessageModel {
	private String id;
	/**
	 * type is a text code; compare it as a string.
	 */
	private String type;
	private String content;
	private String userid;
	private String username;
	private String userphoto;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUserphoto() {
		return userphoto;
	}
}
