/*
 * Read-only pair of house type ID and name.
 */
package dorvatra.xinchang.model;

/**
 * 房屋类型
 */
public class HouseClassModel {
	private String housetypeid;
	private String housetypename;

	public String getHousetypeid() {
		return housetypeid;
	}

	public String getHousetypename() {
		return housetypename;
	}
}
