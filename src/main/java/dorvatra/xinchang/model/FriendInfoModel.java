/*
 * Read-only profile of another user, with flags such as sex and is_attention stored as text codes.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

/**
 * 好友资料：昵称、性别(0女1男)、签名、生日、兴趣、交友目的、头像、是否已关注(1是)
 */
public class FriendInfoModel {
	private String nick_name;
	/**
	 * sex and is_attention are strings, so compare them as text rather than as numbers.
	 */
	private String sex;
	private String signature;
	private String birth_day;
	private String interest;
	private String goal_title;
	private String user_image;
	private String is_attention;

	public boolean isEmpty() {
		// Emptiness is judged by the nickname, not an ID, so a profile with a null or zero-length
		// nick_name counts as missing.
		return TextUtils.isEmpty(nick_name);
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getBirth_day() {
		return birth_day;
	}

	public String getInterest() {
		return interest;
	}

	public String getGoal_title() {
		return goal_title;
	}

	public String getUser_image() {
		return user_image;
	}

	public String getIs_attention() {
		return is_attention;
	}
}
