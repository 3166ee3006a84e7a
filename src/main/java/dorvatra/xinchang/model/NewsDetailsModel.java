/*
 * Holds the full record of one news item as strings: title, brief, body, publish time, writer,
 * image, video, class and area ids, source, comment and view counts, show, top and recommend
 * flags, publisher id and name, a no-pass reason and two state fields. Every accessor stores or
 * returns a field unchanged. The one piece of logic is isEmpty, which treats the record as absent
 * when its id is null or empty, whatever the other fields hold.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

public class NewsDetailsModel {
	private String Row;
	private String id;
	private String Title;
	private String Biref;
	private String NewsContent;
	private String PublishTime;
	private String Writer;
	private String NewsImage;
	private String ClassID;
	private String Source;
	/**
	 * CommentNum and LookNum are text, so comparing or summing them needs parsing; under string
	 * comparison "100" orders before "20".
	 */
	private String CommentNum;
	private String LookNum;
	private String isShow;
	private String isTop;
	private String isRecommend;
	private String NewsVideo;
	private String AreaID;
	private String PublishUserID;
	private String NoPassReason;
	private String State;
	private String ClassName;
	private String PublishUserName;
	/**
	 * State and Status are separate fields with their own accessors; setting one leaves the other
	 * untouched.
	 */
	private String Status;

	public String getRow() {
		return Row;
	}

	/**
	 * As in the other models, the setter reaches the capitalised field without "this." because the
	 * lower-case parameter does not shadow it.
	 */
	public void setRow(String row) {
		Row = row;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getNewsContent() {
		return NewsContent;
	}

	public void setNewsContent(String newsContent) {
		NewsContent = newsContent;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public String getWriter() {
		return Writer;
	}

	public void setWriter(String writer) {
		Writer = writer;
	}

	public String getNewsImage() {
		return NewsImage;
	}

	public void setNewsImage(String newsImage) {
		NewsImage = newsImage;
	}

	public String getClassID() {
		return ClassID;
	}

	public void setClassID(String classID) {
		ClassID = classID;
	}

	public String getSource() {
		return Source;
	}

	public void setSource(String source) {
		Source = source;
	}

	public String getCommentNum() {
		return CommentNum;
	}

	public void setCommentNum(String commentNum) {
		CommentNum = commentNum;
	}

	public String getLookNum() {
		return LookNum;
	}

	public void setLookNum(String lookNum) {
		LookNum = lookNum;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
	}

	public String getNewsVideo() {
		return NewsVideo;
	}

	public void setNewsVideo(String newsVideo) {
		NewsVideo = newsVideo;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getPublishUserID() {
		return PublishUserID;
	}

	public void setPublishUserID(String publishUserID) {
		PublishUserID = publishUserID;
	}

	public String getNoPassReason() {
		return NoPassReason;
	}

	public void setNoPassReason(String noPassReason) {
		NoPassReason = noPassReason;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getClassName() {
		return ClassName;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public String getPublishUserName() {
		return PublishUserName;
	}

	public void setPublishUserName(String publishUserName) {
		PublishUserName = publishUserName;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	/**
	 * TextUtils.isEmpty is true for null and for a zero-length string, so an id of "" counts as
	 * empty while a single space does not. Example: a record whose setId was never called keeps id
	 * null and reports empty even if Title and NewsContent were filled.
	 */
	public boolean isEmpty() {
		if (TextUtils.isEmpty(id)) {
			return true;
		} else {
			return false;
		}
	}

}
