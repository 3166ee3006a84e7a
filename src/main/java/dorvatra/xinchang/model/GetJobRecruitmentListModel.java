/*
 * Read-only recruitment record that carries both list fields and detail fields such as Content and
 * Tel, with status codes held as text.
 */
package dorvatra.xinchang.model;

/**
 * 招聘信息：列表和详情共用，State 0审核中 1通过 2未通过，Showtype 0已下架
 */
public class GetJobRecruitmentListModel {
	private String ID;
	private String Title;
	private String AreaName;
	private String CompanyName;
	private String Salary;
	/**
	 * PulishTime keeps this spelling, and getPulishTime follows it.
	 */
	private String PulishTime;
	/**
	 * State and Showtype are strings; compare them with equals on the text code, for example
	 * "0".equals(getShowtype()), which also tolerates null.
	 */
	private String State;
	private String Apply_count;
	private String Showtype;
	private String Content;
	private String Tel;

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getAreaName() {
		return AreaName;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getSalary() {
		return Salary;
	}

	public String getPulishTime() {
		return PulishTime;
	}

	public String getState() {
		return State;
	}

	public String getApply_count() {
		return Apply_count;
	}

	public String getShowtype() {
		return Showtype;
	}

	public String getContent() {
		return Content;
	}

	public String getTel() {
		return Tel;
	}
}
