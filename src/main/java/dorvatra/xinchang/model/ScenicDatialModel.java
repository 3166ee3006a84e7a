/*
 * Carries the detail record of one scenic area as ten String fields with plain accessors. No
 * conversion, default or check is applied, so unset fields read as null.
 */
package dorvatra.xinchang.model;

public class ScenicDatialModel {
	private String ScenicAreaID;
	private String Title;
	private String ImagePath;
	/**
	 * GreatNum and VisitNum are held as text; any arithmetic or comparison has to parse them at
	 * the caller.
	 */
	private String GreatNum;
	private String Describe;
	private String PublishTime;
	private String Telphone;

	private String VisitNum;
	/**
	 * La and Lo are stored as given with no parsing, so a caller that needs numbers must convert
	 * them itself.
	 */
	private String La;
	private String Lo;

	public String getVisitNum() {
		return VisitNum;
	}

	public void setVisitNum(String visitNum) {
		VisitNum = visitNum;
	}

	public String getLa() {
		return La;
	}

	public void setLa(String la) {
		La = la;
	}

	public String getLo() {
		return Lo;
	}

	public void setLo(String lo) {
		Lo = lo;
	}

	public String getScenicAreaID() {
		return ScenicAreaID;
	}

	/**
	 * These setters write through this because the parameter has the same name as the field;
	 * without it the assignment would only change the parameter.
	 */
	public void setScenicAreaID(String ScenicAreaID) {
		this.ScenicAreaID = ScenicAreaID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String ImagePath) {
		this.ImagePath = ImagePath;
	}

	public String getGreatNum() {
		return GreatNum;
	}

	public void setGreatNum(String greatNum) {
		GreatNum = greatNum;
	}

	public String getDescribe() {
		return Describe;
	}

	public void setDescribe(String Describe) {
		this.Describe = Describe;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String PublishTime) {
		this.PublishTime = PublishTime;
	}

	public String getTelphone() {
		return Telphone;
	}

	public void setTelphone(String Telphone) {
		this.Telphone = Telphone;
	}
}
