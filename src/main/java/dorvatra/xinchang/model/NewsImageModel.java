/*
 * Holds three URL strings for one news image, source, big and thumbnail, and serves two of them
 * through the WindowPhotos interface: getThumbImage returns the thumbnail URL passed through
 * DecodeUtils.decode, while getBigImage returns the big URL as stored.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.WindowPhotos;
import dorvatra.xinchang.utils.DecodeUtils;

public class NewsImageModel implements WindowPhotos{
	private String source_img_url;
	private String big_img_url;
	private String thumb_img_url;
	
	public NewsImageModel(){}
	
	public NewsImageModel(String source_img_url, String big_img_url,
			String thumb_img_url) {
		super();
		this.source_img_url = source_img_url;
		this.big_img_url = big_img_url;
		this.thumb_img_url = thumb_img_url;
	}
	public String getSource_img_url() {
		return source_img_url;
	}
	public void setSource_img_url(String source_img_url) {
		this.source_img_url = source_img_url;
	}
	public String getBig_img_url() {
		return big_img_url;
	}
	public void setBig_img_url(String big_img_url) {
		this.big_img_url = big_img_url;
	}
	public String getThumb_img_url() {
		return thumb_img_url;
	}
	public void setThumb_img_url(String thumb_img_url) {
		this.thumb_img_url = thumb_img_url;
	}

	@Override
	public String toString() {
		// Joins the three URLs with commas in source, big, thumb order, so "a", "b", "c" gives
		// "a,b,c"; a null field is appended as the text "null".
		return new StringBuilder().append(source_img_url).append(",").append(big_img_url).append(",").append(thumb_img_url).toString();
	}
	
	@Override
	public String getThumbImage() {
		return DecodeUtils.decode(thumb_img_url);
	}

	@Override
	public String getBigImage() {
		return big_img_url;
	}
	
}
