/*
 * Describes one shop category shown as a selectable popup row, supplying its decoded name and a
 * mutable check flag.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.WindowName;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 商家分类：pid为"0"的是大类，排序时大类在前
 */
public class ShopClassModel extends WindowName implements Comparable<ShopClassModel> {
	private String id;
	private String pid;
	private String classname;
	private boolean isSelect = false;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getClassname() {
		return classname;
	}

	@Override
	public int compareTo(ShopClassModel another) {
		// A top-level entry (pid "0") maps to false and anything else, even a null pid, maps to
		// true; false sorts before true, and two entries of the same kind give 0, so a stable sort
		// keeps their original order.
		return Boolean.compare(!"0".equals(pid), !"0".equals(another.pid));
	}

	@Override
	public String getWindowShowName() {
		return DecodeUtils.decode(classname);
	}

	@Override
	public boolean getSelectState() {
		return isSelect;
	}

	@Override
	public void setSelectState(boolean selectState) {
		isSelect = selectState;
	}
}
