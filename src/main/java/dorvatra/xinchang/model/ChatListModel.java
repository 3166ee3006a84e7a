/*
 * One conversation row built by MessageManager.getChatList and read through MessageListInfo; every
 * field except the unread count is fixed by the constructor.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.MessageListInfo;

/**
 * 我的私信里的一个会话：好友、最后一条私信和未读数
 */
public class ChatListModel implements MessageListInfo {
	private String userID;
	private String userPhoto;
	private String userName;
	private String msgTime;
	private String content;
	private int msgType;
	private int unreadCount;

	/**
	 * The argument order is ID, name, photo, which differs from the field order; getChatList
	 * passes receiver_id, receiver_name and receiver_image to match.
	 */
	public ChatListModel(String userID, String userName, String userPhoto, String msgTime, String content,
			int msgType, int unreadCount) {
		this.userID = userID;
		this.userName = userName;
		this.userPhoto = userPhoto;
		this.msgTime = msgTime;
		this.content = content;
		this.msgType = msgType;
		this.unreadCount = unreadCount;
	}

	@Override
	public String getUserID() {
		return userID;
	}

	@Override
	public String getUserPhoto() {
		return userPhoto;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public String getMsgTime() {
		return msgTime;
	}

	@Override
	public String getContent() {
		return content;
	}

	/**
	 * Holds the media_type column as read by cursor.getInt.
	 */
	@Override
	public int getMsgType() {
		return msgType;
	}

	@Override
	public int getUnreadCount() {
		return unreadCount;
	}

	/**
	 * The only setter, so the unread count can change without rebuilding the row.
	 */
	@Override
	public void setUnreadCount(int count) {
		unreadCount = count;
	}
}
