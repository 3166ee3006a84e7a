/*
 * Serializable picture of a product with three address strings, offering raw getters and setters
 * plus decoded thumb and big forms.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

import dorvatra.xinchang.imp.WindowPhotos;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 商品图片
 */
public class GoodsImageModel implements Serializable, WindowPhotos {
	private String thumb_img;
	private String big_img;
	private String source_img;

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	/** 上传时的图片串：原图,大图,缩略图 */
	@Override
	public String toString() {
		// Order is source, big, thumb, unlike the field order; a null part prints as "null", so
		// source "s", big null, thumb "t" gives "s,null,t".
		return source_img + "," + big_img + "," + thumb_img;
	}

	@Override
	public String getThumbImage() {
		// Both window getters pass the raw field through DecodeUtils.decode, while getThumb_img
		// and getBig_img return it undecoded, so pick the pair that suits the caller.
		return DecodeUtils.decode(thumb_img);
	}

	@Override
	public String getBigImage() {
		return DecodeUtils.decode(big_img);
	}
}
