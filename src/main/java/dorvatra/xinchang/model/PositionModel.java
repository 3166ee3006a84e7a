/*
 * Read-only pair of position ID and name.
 */
package dorvatra.xinchang.model;

/**
 * 职位
 */
public class PositionModel {
	private String PositionID;
	private String PositionName;

	public String getPositionID() {
		return PositionID;
	}

	public String getPositionName() {
		return PositionName;
	}
}
