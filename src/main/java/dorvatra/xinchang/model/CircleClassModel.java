/*
 * Circle category that FriendSomeCircleActivity reads from a Serializable list in the "class"
 * extra; the fixed serialVersionUID of 1 keeps the serialized form stable while the fields stay
 * the same.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

/**
 * 圈子分类：id、名称、图片
 */
public class CircleClassModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String circlename;
	private String circleimg;

	public String getId() {
		return id;
	}

	public String getCirclename() {
		return circlename;
	}

	public String getCircleimg() {
		return circleimg;
	}
}
