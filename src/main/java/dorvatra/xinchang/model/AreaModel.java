/*
 * Area entry usable wherever a WindowName is expected: getWindowShowName returns the area name,
 * and the selection flag lives in isSelectIgnore.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.WindowName;

/**
 * 区域
 */
public class AreaModel extends WindowName {
	private String AreaID;
	private String AreaName;
	/**
	 * Starts false, so a new area reports itself as unselected until setSelectState is called.
	 */
	private boolean isSelectIgnore = false;

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	@Override
	public String getWindowShowName() {
		return AreaName;
	}

	@Override
	public boolean getSelectState() {
		return isSelectIgnore;
	}

	@Override
	public void setSelectState(boolean selectState) {
		isSelectIgnore = selectState;
	}
}
