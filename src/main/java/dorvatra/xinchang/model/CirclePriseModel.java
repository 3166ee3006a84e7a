/*
 * Read-only record of one user who liked a post: ID, name and avatar string, with no setters.
 */
package dorvatra.xinchang.model;

/**
 * 给动态点赞的用户
 */
public class CirclePriseModel {
	private String UserID;
	private String username;
	private String user_img;

	public String getUserID() {
		return UserID;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_img() {
		return user_img;
	}
}
