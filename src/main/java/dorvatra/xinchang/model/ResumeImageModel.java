/*
 * Holds three image URL strings, source, big and thumbnail, returned exactly as set, with no
 * decoding and no WindowPhotos interface, unlike NewsImageModel.
 */
package dorvatra.xinchang.model;

public class ResumeImageModel {
	
	private String SourceImg;
	private String BigImg;
	private String ThumbImg;
	
	public String getSourceImg() {
		return SourceImg;
	}
	public void setSourceImg(String sourceImg) {
		SourceImg = sourceImg;
	}
	public String getBigImg() {
		return BigImg;
	}
	public void setBigImg(String bigImg) {
		BigImg = bigImg;
	}
	public String getThumbImg() {
		return ThumbImg;
	}
	public void setThumbImg(String thumbImg) {
		ThumbImg = thumbImg;
	}
}
