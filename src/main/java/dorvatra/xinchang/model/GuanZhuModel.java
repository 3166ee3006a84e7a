/*
 * Read-only record of one followed user, with distance and login time held as text.
 */
package dorvatra.xinchang.model;

/**
 * 我关注的人：用户ID、昵称、性别(男/女)、最后登录时间、距离(米)、头像
 */
public class GuanZhuModel {
	private String nickname;
	private String sex;
	private String last_login_time;
	/**
	 * distance is a string; parse it before numeric use and expect null when absent.
	 */
	private String distance;
	private String userimg;
	private String userid;

	public String getNickname() {
		return nickname;
	}

	public String getSex() {
		return sex;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public String getDistance() {
		return distance;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getUserid() {
		return userid;
	}
}
