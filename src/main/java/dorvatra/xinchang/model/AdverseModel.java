/*
 * Holds one advertisement record through getters only; nothing in the class assigns the fields, so
 * each stays null until filled from outside.
 */
package dorvatra.xinchang.model;

/**
 * 广告：Type类型(0-9)，ID广告ID，LogoID相关信息的ID，ImagePath图片；详情还有标题、内容和时间
 */
public class AdverseModel {
	private String ID;
	private String Type;
	private String LogoID;
	private String ImagePath;
	private String Title;
	private String Content;
	private String AddTime;

	public String getID() {
		return ID;
	}

	public String getType() {
		return Type;
	}

	public String getLogoID() {
		return LogoID;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getAddTime() {
		return AddTime;
	}
}
