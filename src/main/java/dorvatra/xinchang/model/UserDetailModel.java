/*
 * Read-only user record; UserInfoUtils.saveUserInfo copies each field into preferences and turns
 * nulls into empty strings, and a user_id of "0" later reads as logged out.
 */
package dorvatra.xinchang.model;

/**
 * 用户信息：登录和获取用户信息时返回
 */
public class UserDetailModel {
	private String user_id;
	private String user_image;
	private String user_nick_name;
	private String user_integral;
	private String shop_id;

	public String getUser_id() {
		return user_id;
	}

	public String getUser_image() {
		return user_image;
	}

	public String getUser_nick_name() {
		return user_nick_name;
	}

	public String getUser_integral() {
		return user_integral;
	}

	public String getShop_id() {
		return shop_id;
	}
}
