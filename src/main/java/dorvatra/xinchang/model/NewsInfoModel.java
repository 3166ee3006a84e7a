/*
 * Holds the summary of one news entry: top and news ids, title, brief, comment count, a news image
 * and a top image, and a class id, each stored and returned unchanged. isEmpty decides emptiness
 * from ClassId alone, so an entry that has a NewsId and Title but no ClassId still counts as
 * empty.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

public class NewsInfoModel {
	
	private String TopId;
	private String NewsId;
	private String Title;
	private String Biref;
	private String CommentNum;
	private String NewsImage;
	private String TopImage;
	private String ClassId;// 分类ID
	
	
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getTopImage() {
		return TopImage;
	}
	public void setTopImage(String topImage) {
		TopImage = topImage;
	}
	public String getTopId() {
		return TopId;
	}
	public void setTopId(String topId) {
		TopId = topId;
	}
	public String getNewsId() {
		return NewsId;
	}
	public void setNewsId(String newsId) {
		NewsId = newsId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getBiref() {
		return Biref;
	}
	public void setBiref(String biref) {
		Biref = biref;
	}
	public String getCommentNum() {
		return CommentNum;
	}
	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}
	public String getNewsImage() {
		return NewsImage;
	}
	public void setNewsImage(String newsImage) {
		NewsImage = newsImage;
	}
	
	/**
	 * TextUtils.isEmpty is true for null and for "", so both an unset ClassId and ClassId "" give
	 * true, while any non-empty ClassId gives false.
	 */
	public boolean isEmpty(){
		if(TextUtils.isEmpty(ClassId)){
			return true;
		}else{
			return false;
		}
	}
}
