/*
 * A user class entry (id and name) that WindowName consumers can list and select. Its selection
 * flag starts false and changes only through setSelectState.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.WindowName;
import dorvatra.xinchang.utils.DecodeUtils;

public class UserClassModel extends WindowName {
	private String userclassid;// 用户身份ID
	private String userclassname;// 用户身份名字
	private boolean isSelectIgnore= false; //是否选中(默认不选中)
	/**
	 * @return 用户身份ID
	 */
	public String getUserclassid() {
		return userclassid;
	}

	/**
	 * @param 设置用户身份ID
	 */
	public void setUserclassid(String userclassid) {
		this.userclassid = userclassid;
	}

	/**
	 * @return 用户身份名字
	 */
	public String getUserclassname() {
		return userclassname;
	}

	/**
	 * @param 设置用户身份名字
	 */
	public void setUserclassname(String userclassname) {
		this.userclassname = userclassname;
	}

	@Override
	public boolean getSelectState() {
		return isSelectIgnore;
	}

	@Override
	public void setSelectState(boolean state) {
		isSelectIgnore = state;
	}

	@Override
	public String getWindowShowName() {
		// The shown name is userclassname decoded by this package's DecodeUtils, while
		// getUserclassname returns the stored value unchanged.
		return DecodeUtils.decode(userclassname);
	}
}
