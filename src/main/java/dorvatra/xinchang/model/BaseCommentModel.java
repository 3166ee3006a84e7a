/*
 * Mutable holder behind the BaseComment interface, so comment lists can render server comments and
 * comments posted from this device through the same getters. Each getter overrides the interface
 * and returns its field unchanged. Each setter stores its argument without checks, and type and
 * duration stay strings that are never parsed here.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.BaseComment;

/**
 * 评论实体，评论列表和刚发出的评论都用它
 */
public class BaseCommentModel implements BaseComment {
	/* 评论者头像 */
	private String userImage;
	/* 评论者昵称 */
	private String userName;
	/* 评论时间，如2014-07-05 11:11:11 */
	private String commentTime;
	/* 内容：文字，或图片、语音的地址 */
	private String messageContent;
	/* 类型：0文字，1图片，2语音 */
	private String messageType;
	/* 语音时长（秒） */
	private String voiceTime;
	/* 评论者ID */
	private String userID;
	/* 被回复者ID，没有时为空或0 */
	private String pUserID;
	/* 被回复者昵称 */
	private String pUserName;
	/* 是否是本机刚发出的评论（内容是本地文件路径） */
	private boolean local;

	@Override
	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	@Override
	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	@Override
	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	@Override
	public String getVoiceTime() {
		return voiceTime;
	}

	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}

	@Override
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Returns whatever was set, so callers must treat both empty and "0" as having no reply
	 * target.
	 */
	@Override
	public String getPUserID() {
		return pUserID;
	}

	public void setPUserID(String pUserID) {
		this.pUserID = pUserID;
	}

	@Override
	public String getPUserName() {
		return pUserName;
	}

	public void setPUserName(String pUserName) {
		this.pUserName = pUserName;
	}

	/**
	 * Defaults to false, so a comment built from server data counts as remote unless
	 * setLocal(true) is called.
	 */
	@Override
	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}
}
