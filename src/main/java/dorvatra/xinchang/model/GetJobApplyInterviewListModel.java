/*
 * Read-only row of one job application: ID, position name, apply time and company name.
 */
package dorvatra.xinchang.model;

/**
 * 我的求职申请
 */
public class GetJobApplyInterviewListModel {
	private String ID;
	private String PositionName;
	private String ApplyTime;
	private String CompanyName;

	public String getID() {
		return ID;
	}

	public String getPositionName() {
		return PositionName;
	}

	public String getApplyTime() {
		return ApplyTime;
	}

	public String getCompanyName() {
		return CompanyName;
	}
}
