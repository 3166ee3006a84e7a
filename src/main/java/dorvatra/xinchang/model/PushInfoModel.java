/*
 * Read-only message info: type, related object ID and message ID.
 */
package dorvatra.xinchang.model;

/**
 * 系统消息的信息：type消息类型，logid相关对象的ID，id消息ID
 */
public class PushInfoModel {
	private String type;
	private String logid;
	private String id;

	public String getType() {
		return type;
	}

	public String getLogid() {
		return logid;
	}

	public String getId() {
		return id;
	}
}
