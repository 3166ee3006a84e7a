/*
 * Sort option shown in a WindowName list, with a mutable ID, name and selection flag.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.imp.WindowName;

/**
 * 排序方式
 */
public class OrderModel extends WindowName {
	private String id;
	private String name;
	/**
	 * Starts false; setSelectIgnore and setSelectState both write this flag, and getSelectState
	 * reads it.
	 */
	private boolean isSelectIgnore = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSelectIgnore(boolean isSelectIgnore) {
		this.isSelectIgnore = isSelectIgnore;
	}

	@Override
	public String getWindowShowName() {
		// Returns the raw name, while SaleClassModel decodes its name before display.
		return name;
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
