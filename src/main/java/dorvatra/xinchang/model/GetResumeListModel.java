/*
 * Read-only row of the resume list: ID, expected position, work experience, salary and creation
 * time.
 */
package dorvatra.xinchang.model;

/**
 * 简历列表的一项
 */
public class GetResumeListModel {
	private String ID;
	private String ExpectedPositionName;
	private String WorkExperience;
	private String Salary;
	private String CreateTime;

	public String getID() {
		return ID;
	}

	public String getExpectedPositionName() {
		return ExpectedPositionName;
	}

	public String getWorkExperience() {
		return WorkExperience;
	}

	public String getSalary() {
		return Salary;
	}

	public String getCreateTime() {
		return CreateTime;
	}
}
