/*
 * Holds the three address strings of one picture in a post, and getImage hands back the same value
 * as getThumb_img.
 */
package dorvatra.xinchang.model;

/**
 * 动态的图片：原图、大图、缩略图
 */
public class CircleImageModel {
	private String source_img;
	private String big_img;
	private String thumb_img;

	public String getSource_img() {
		return source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	/**
	 * 收藏时显示的图片：缩略图
	 */
	public String getImage() {
		return thumb_img;
	}
}
