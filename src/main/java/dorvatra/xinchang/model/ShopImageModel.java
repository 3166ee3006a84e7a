package dorvatra.xinchang.model;

/**
 * Same four fields as ShopInfoImageModel, but this class is not Serializable and returns the
 * stored strings without decoding.
 */
public class ShopImageModel {
	private String photoid;
	private String source_img;
	private String big_img;
	private String thumb_img;
	/**
	 * 
	 * @return photoid;
	 */
	public String getPhotoid() {
		return photoid;
	}
	/**
	 * set photoid
	 * @param photoid
	 */
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	/**
	 * 
	 * @return 商户原图URL
	 */
	public String getSource_img() {
		return source_img;
	}
	/**
	 * set 商户原图URL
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
	 * @param thumb_img
	 */
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	
	
	
}
