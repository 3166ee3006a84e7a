/*
 * Carries one chat message as text fields: sender and receiver ids and images, content, media
 * type, send and read state, time, local and server ids and a remark, plus a boolean listening
 * flag. It implements Serializable so an instance can be written whole to an object stream, which
 * works because every field is a String or a boolean. The accessors only store and return fields,
 * and toString builds a one-line text dump.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

public class MessageModel implements Serializable {
    
    // 消息媒体类型
    private String messageMediaType;
    // 消息发出人ID
    private String messageFrom;
    // 消息内容
    private String messageContent;   
    // 消息状态
    private String messageSendState;
    // 消息时间
    private String messageTime;
    // 用户头像
    private String userHeadImage;
    // 消息用户ID
    private String userID;
    // 消息接收人ID
    private String receiverID;
    // 消息接收人头像
    private String receiverImage;
    // 消息ID
    private String msgID;
    // 备注
    private String remark;
    // 是否是监听状态
    private boolean isListene;
    // 消息服务器端ID
    private String msgServerID;
    // 阅读状态
    private String readState;
    /**
     * Receiver's display name; it stays null until setReceiverName is called and is not part of
     * toString.
     */
    private String receiverName;
    
    
    
    public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReadState() {
		return readState;
	}

	public void setReadState(String readState) {
		this.readState = readState;
	}

	public String getMsgServerID() {
		return msgServerID;
	}

	public void setMsgServerID(String msgServerID) {
		this.msgServerID = msgServerID;
	}

	/**
	 * The boolean property follows the bean pattern of an is-getter paired with a set-setter, both
	 * named after "Listene"; the field is false until setListene(true) is called.
	 */
	public boolean isListene() {
		return isListene;
	}

	public void setListene(boolean isListene) {
		this.isListene = isListene;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getReceiverID() {
		return receiverID;
	}

	public void setReceiverID(String receiverID) {
		this.receiverID = receiverID;
	}

	public String getReceiverImage() {
		return receiverImage;
	}

	public void setReceiverImage(String receiverImage) {
		this.receiverImage = receiverImage;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public String getUserHeadImage() {
		return userHeadImage;
	}

	public void setUserHeadImage(String userHeadImage) {
		this.userHeadImage = userHeadImage;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageSendState() {
		return messageSendState;
	}

	public void setMessageSendState(String messageSendState) {
		this.messageSendState = messageSendState;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageMediaType() {
		return messageMediaType;
	}

	public void setMessageMediaType(String messageMediaType) {
		this.messageMediaType = messageMediaType;
	}

	public String getMessageFrom() {
		return messageFrom;
	}

	public void setMessageFrom(String messageFrom) {
		this.messageFrom = messageFrom;
	}

	@Override
	public String toString() {
		// Lists eleven fields in declaration order from messageMediaType to remark; isListene,
		// msgServerID, readState and receiverName are left out, so two messages that differ only
		// in those print the same text. String concatenation prints any unset field as "null".
		return "MessageModel [messageMediaType=" + messageMediaType
				+ ", messageFrom=" + messageFrom + ", messageContent="
				+ messageContent + ", messageSendState=" + messageSendState
				+ ", messageTime=" + messageTime + ", userHeadImage="
				+ userHeadImage + ", userID=" + userID + ", receiverID="
				+ receiverID + ", receiverImage=" + receiverImage + ", msgID="
				+ msgID + ", remark=" + remark + "]";
	}
	
    
    
    
}
