/*
 * Holds one group-buy picture's three size variants as address strings; there are no setters, so
 * only deserialization or reflection fills them.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

/**
 * 团购商品图片(路径是URL编码的)
 */
public class SalePhotoModel implements Serializable {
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
}
