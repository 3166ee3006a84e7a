/*
 * Holds one shop image as a photo id and three URLs (source, big and thumb), is Serializable, and
 * presents itself to WindowPhotos users through getThumbImage and getBigImage.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

import dorvatra.xinchang.imp.WindowPhotos;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 商户图片
 */
public class ShopInfoImageModel implements Serializable,WindowPhotos {
	private String photoid;
	private String source_img;
	private String big_img;
	private String thumb_img;

	public String getPhotoid() {
		return photoid;
	}

	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}

	/**
	 * 
	 * @return 图片URL
	 */
	public String getSource_img() {
		return source_img;
	}

	/**
	 * set 图片URL
	 * 
	 * @param source_img
	 */
	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	/**
	 * 
	 * @return 商户大图URL
	 */
	public String getBig_img() {
		return big_img;
	}

	/**
	 * set 商户大图URL
	 * 
	 * @param big_img
	 */
	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	/**
	 * 
	 * @return 商户略图URL
	 */
	public String getThumb_img() {
		return thumb_img;
	}

	/**
	 * set 商户略图URL
	 * 
	 * @param thumb_img
	 */
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		// Joins the URLs with commas in the order source, big, thumb. StringBuilder appends a null
		// field as the text "null", so a missing big image gives "a,null,c".
		sb.append(source_img).append(",").append(big_img).append(",").append(thumb_img);
		return sb.toString();
	}

	@Override
	public String getThumbImage() {
		// The WindowPhotos thumbnail is source_img passed through DecodeUtils, not thumb_img.
		return DecodeUtils.decode(source_img);
	}

	@Override
	public String getBigImage() {
		// Returned as stored, without the decoding that getThumbImage applies.
		return big_img;
	}

	
}
