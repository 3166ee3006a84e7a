/*
 * Serializable house picture with three raw address strings and one decoded getter for display.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

import dorvatra.xinchang.imp.WindowImage;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 房屋图片
 */
public class HouseImageModel implements Serializable, WindowImage {
	private String thumb_img;
	private String big_img;
	private String source_img;

	public String getThumb_img() {
		return thumb_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public String getSource_img() {
		return source_img;
	}

	@Override
	public String getImage() {
		// Returns the decoded big image, not the thumbnail, unlike CircleImageModel.getImage which
		// gives the raw thumbnail.
		return DecodeUtils.decode(big_img);
	}
}
