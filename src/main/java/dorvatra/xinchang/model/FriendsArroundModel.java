/*
 * Read-only record of one nearby user, with distance, login time and IDs all held as strings.
 */
package dorvatra.xinchang.model;

/**
 * 附近的人：用户ID、昵称、性别(男/女)、最后登录时间、距离(米)、签名、头像、店铺ID
 */
public class FriendsArroundModel {
	private String nack_name;
	private String sex;
	private String lastlogintime;
	/**
	 * distince keeps that spelling and is text; parse it before sorting or comparing distances
	 * numerically.
	 */
	private String distince;
	private String signature;
	private String userimage;
	/**
	 * shopid and userid are separate fields, so a user row and a shop link can be told apart.
	 */
	private String shopid;
	private String userid;

	public String getNack_name() {
		return nack_name;
	}

	public String getSex() {
		return sex;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public String getDistince() {
		return distince;
	}

	public String getSignature() {
		return signature;
	}

	public String getUserimage() {
		return userimage;
	}

	public String getShopid() {
		return shopid;
	}

	public String getUserid() {
		return userid;
	}
}
