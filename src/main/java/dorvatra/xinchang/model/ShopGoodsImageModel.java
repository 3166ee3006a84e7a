package dorvatra.xinchang.model;

/**
 * Plain holder of one goods photo's id and three image paths. Nothing is decoded or defaulted;
 * unset fields stay null.
 */
public class ShopGoodsImageModel {
	private String goodsphotoid;	//商品photoid
	private String source_img;		//原图
	private String big_img;			//大图
	private String thumb_img;		//缩略图
	
	
	/**
	 * @return 商品photoid
	 */
	public String getGoodsphotoid() {
		return goodsphotoid;
	}
	/**
	 * @param 商品photoid
	 */
	public void setGoodsphotoid(String goodsphotoid) {
		this.goodsphotoid = goodsphotoid;
	}
	/**
	 * 
	 * @return 原图
	 */
	public String getSource_img() {
		return source_img;
	}
	/**
	 * @param 原图
	 */
	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}
	/**
	 * 
	 * @return 大图
	 */
	public String getBig_img() {
		return big_img;
	}
	/**
	 * @param 大图
	 */
	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}
	/**
	 * 
	 * @return 缩略图
	 */
	public String getThumb_img() {
		return thumb_img;
	}
	/**
	 * @param 缩略图
	 */
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	
	
	
}
