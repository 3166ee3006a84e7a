/*
 * Holds three String values, topid, toptime and topfees, with plain accessors and no checks, so
 * unset fields read as null.
 */
package dorvatra.xinchang.model;

public class TopPubTimeModel {

	private String topid;
	private String toptime;
	private String topfees;

	public String getTopid() {
		return topid;
	}

	public void setTopid(String topid) {
		this.topid = topid;
	}

	public String getToptime() {
		return toptime;
	}

	public void setToptime(String toptime) {
		this.toptime = toptime;
	}

	public String getTopfees() {
		return topfees;
	}

	public void setTopfees(String topfees) {
		this.topfees = topfees;
	}

}
