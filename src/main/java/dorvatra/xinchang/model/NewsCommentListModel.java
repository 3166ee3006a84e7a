/*
 * Holds one news comment row as strings: its row number and id, the news id it belongs to, comment
 * text and time, support and report counts, a type, the commenter's id, name and image, and the
 * Pid, PConmment and PuserName fields. No getter transforms its value and nothing is validated, so
 * any property never set reads as null.
 */
package dorvatra.xinchang.model;

public class NewsCommentListModel {
	private String Row;
	private String id;
	private String NewsID;
	private String Conmment;
	private String CommentTime;
	private String Pid;
	/**
	 * SupportNum and ReportNum are kept as strings, so any arithmetic or numeric sort needs the
	 * caller to parse them first.
	 */
	private String SupportNum;
	private String ReportNum;
	private String Type;
	private String UserID;
	private String userName;
	private String PConmment;
	private String PuserName;
	private String userImage;

	

	public String getRow() {
		return Row;
	}

	/**
	 * Most setters assign the capitalised field without "this.", which works only because the
	 * parameter name starts lower case and so does not shadow the field; renaming a parameter to
	 * match its field exactly would turn the line into a self-assignment and leave the field null.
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

	public String getNewsID() {
		return NewsID;
	}

	public void setNewsID(String newsID) {
		NewsID = newsID;
	}

	public String getConmment() {
		return Conmment;
	}

	public void setConmment(String conmment) {
		Conmment = conmment;
	}

	public String getCommentTime() {
		return CommentTime;
	}

	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}

	public String getPid() {
		return Pid;
	}

	public void setPid(String pid) {
		Pid = pid;
	}

	public String getSupportNum() {
		return SupportNum;
	}

	public void setSupportNum(String supportNum) {
		SupportNum = supportNum;
	}

	public String getReportNum() {
		return ReportNum;
	}

	public void setReportNum(String reportNum) {
		ReportNum = reportNum;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPConmment() {
		return PConmment;
	}

	public void setPConmment(String pConmment) {
		PConmment = pConmment;
	}

	public String getPuserName() {
		return PuserName;
	}

	public void setPuserName(String puserName) {
		PuserName = puserName;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

}
