/*
 * Serializable group-buy category used in a WindowName list, with a raw name, a parent ID and a
 * selection flag.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

import dorvatra.xinchang.imp.WindowName;
import dorvatra.xinchang.utils.DecodeUtils;

/**
 * 团购分类(classname是URL编码的)：pid为"0"的是大类
 */
public class SaleClassModel extends WindowName implements Serializable {
	private String id;
	private String pid;
	private String classname;
	/**
	 * Starts false and is read and written only through getSelectState and setSelectState.
	 */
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

	/**
	 * The only field setter besides the flag, so the stored name can be replaced while id and pid
	 * stay fixed.
	 */
	public void setClassname(String classname) {
		this.classname = classname;
	}

	@Override
	public String getWindowShowName() {
		// Shows the name through DecodeUtils.decode, while getClassname returns it undecoded.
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
