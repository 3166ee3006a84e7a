/*
 * Stores one private letter record and adapts it to MessageListInfo for a message list. getUserID
 * maps to the sender id, and getUserName and getUserPhoto give the decoded sender name and image.
 * getMsgTime gives the decoded creation time, and getMsgType gives type parsed as an int. Unread
 * counts are not kept.
 */
package dorvatra.xinchang.model;

import com.huahan.utils.tools.DecodeUtils;

import dorvatra.xinchang.imp.MessageListInfo;

/**
 * Uses the com.huahan DecodeUtils, not the dorvatra.xinchang one. Some getters decode and others
 * return the raw stored String.
 */
public class UserRelationModel implements MessageListInfo{

	private String letter_id;
	private String send_user_id;
	private String send_user_img;
	private String send_user_token;
	private String content;
	private String type;
	private String create_time;
	private String send_user_name;
	private String re_user_id;
	
	public String getLetter_id() {
		return letter_id;
	}

	public void setLetter_id(String letter_id) {
		this.letter_id = letter_id;
	}

	public String getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}

	/**
	 * Returns the image value unchanged; getUserPhoto gives the decoded form of the same field.
	 */
	public String getSend_user_img() {
		return send_user_img;
	}

	public void setSend_user_img(String send_user_img) {
		this.send_user_img = send_user_img;
	}

	public String getSend_user_token() {
		return send_user_token;
	}

	public void setSend_user_token(String send_user_token) {
		this.send_user_token = send_user_token;
	}

	/**
	 * @return 私信内容
	 */
	@Override
	public String getContent() {
		// Decoded on every call, while setContent stores its argument unchanged.
		return DecodeUtils.decode(content);
	}

	/**
	 * @param 私信内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @return 私信类型
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param 私信类型
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return 私信发送时间
	 */
	public String getCreate_time() {
		return DecodeUtils.decode(create_time);
	}

	/**
	 * @param 私信发送时间
	 */
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * @return 私信发送用户昵称
	 */
	public String getSend_user_name() {
		// Returns the name unchanged; getUserName returns the decoded form.
		return send_user_name;
	}

	/**
	 * @param 私信发送用户昵称
	 */
	public void setSend_user_name(String send_user_name) {
		this.send_user_name = send_user_name;
	}

	/**
	 * @return 私信接收用户id
	 */
	public String getRe_user_id() {
		return re_user_id;
	}

	/**
	 * @param 私信接收用户id
	 */
	public void setRe_user_id(String re_user_id) {
		this.re_user_id = re_user_id;
	}

	@Override
	public String getUserID() {
		return send_user_id;
	}

	@Override
	public int getMsgType() {
		// Integer.valueOf parses type, so "2" gives 2. A null or non-numeric type throws
		// NumberFormatException, so type must hold a decimal string before the list asks for it.
		return Integer.valueOf(type);
	}

	@Override
	public String getUserName() {	
		return DecodeUtils.decode(send_user_name);
	}

	@Override
	public String getMsgTime() {
		// Gives the same result as getCreate_time.
		return DecodeUtils.decode(create_time);
	}

	@Override
	public String getUserPhoto() {
		return DecodeUtils.decode(send_user_img);
	}

	@Override
	public int getUnreadCount() {
		// Always 0 because no count is stored; setUnreadCount below ignores its argument, so a
		// value set there is never read back.
		return 0;
	}

	@Override
	public void setUnreadCount(int count) {
	}
	
}
