/*
 * A user goal tag (id and title) for WindowName lists. Its selection flag starts false and is read
 * and written only through getSelectState and setSelectState.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.WindowName;
import dorvatra.xinchang.utils.DecodeUtils;

public class UserGoalModel extends WindowName {
	private String id;// 用户目标标签ID
	private String goaltitle;// 用户目标标签名字
	private boolean isSelectIgnore=false;// 用户目标标签是否选中

	/**
	 * @return 用户目标标签ID
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param 设置用户目标标签ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return 用户目标名字
	 */
	public String getGoaltitle() {
		return goaltitle;
	}

	/**
	 * @param 设置用户目标名字
	 */
	public void setGoaltitle(String goaltitle) {
		this.goaltitle = goaltitle;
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
		// Displays goaltitle decoded by this package's DecodeUtils; getGoaltitle gives the same
		// field without decoding.
		return DecodeUtils.decode(goaltitle);
	}
}
