/*
 * Row contract for a chat list; the unread count is the only value callers can change.
 */
package dorvatra.xinchang.imp;

/**
 * 聊天列表基础实体
 */
public interface MessageListInfo {
    String getUserID();

    String getUserPhoto();

    String getUserName();

    String getMsgTime();

    String getContent();

    int getMsgType();

    int getUnreadCount();

    void setUnreadCount(int count);
}
