/*
 * Read-only resume detail, apart from ImagePath, whose single string packs all pictures.
 */
package dorvatra.xinchang.model;

/**
 * 简历详情：Sex 0女 1男，IsPublic 1公开，ImagePath为"原图,大图,缩略图"，多张以"|"分隔
 */
public class GetResumeInfoModel {
	private String ID;
	private String Name;
	/**
	 * Sex and IsPublic are text codes, so compare them as strings.
	 */
	private String Sex;
	private String Birthday;
	private String WorkExperience;
	private String Tel;
	private String SelfIntroduction;
	private String PositionID;
	private String ExpectedPositionName;
	private String Salary;
	private String AreaID;
	/**
	 * Holds all pictures in one string: split on "|" for each picture, then on "," for its three
	 * parts, so "a,b,c|d,e,f" gives two pictures with source a and d, big b and e, thumb c and f.
	 */
	private String ImagePath;
	private String IsPublic;

	public String getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getSex() {
		return Sex;
	}

	public String getBirthday() {
		return Birthday;
	}

	public String getWorkExperience() {
		return WorkExperience;
	}

	public String getTel() {
		return Tel;
	}

	public String getSelfIntroduction() {
		return SelfIntroduction;
	}

	public String getPositionID() {
		return PositionID;
	}

	public String getExpectedPositionName() {
		return ExpectedPositionName;
	}

	public String getSalary() {
		return Salary;
	}

	public String getAreaID() {
		return AreaID;
	}

	public String getImagePath() {
		return ImagePath;
	}

	/**
	 * The only setter, so the packed picture string can be rebuilt after pictures are added or
	 * removed while the rest stays as received.
	 */
	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public String getIsPublic() {
		return IsPublic;
	}
}
