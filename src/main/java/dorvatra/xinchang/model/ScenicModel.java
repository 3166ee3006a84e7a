/*
 * Holds one scenic area's id, title and image path together with four counters: GreatNum,
 * VisitNum, count_share and count_comment. All are Strings with plain getters and setters, and no
 * defaults.
 */
package dorvatra.xinchang.model;

public class ScenicModel {
	
	
	private String ScenicAreaID;
	private String Title;
	private String ImagePath;
	private String GreatNum;
	private String VisitNum;
	/**
	 * The snake_case fields sit beside PascalCase ones, and each accessor follows its field's
	 * spelling, as in getCount_share. Renaming a field means renaming its accessors to match.
	 */
	private String count_share;
	private String count_comment;
	public String getVisitNum() {
		return VisitNum;
	}
	public void setVisitNum(String visitNum) {
		VisitNum = visitNum;
	}
	public String getCount_share() {
		return count_share;
	}
	public void setCount_share(String count_share) {
		this.count_share = count_share;
	}
	public String getCount_comment() {
		return count_comment;
	}
	public void setCount_comment(String count_comment) {
		this.count_comment = count_comment;
	}
	public String getScenicAreaID() {
		return ScenicAreaID;
	}
	public void setScenicAreaID(String scenicAreaID) {
		ScenicAreaID = scenicAreaID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getImagePath() {
		return ImagePath;
	}
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}
	public String getGreatNum() {
		return GreatNum;
	}
	public void setGreatNum(String greatNum) {
		GreatNum = greatNum;
	}
	

}
