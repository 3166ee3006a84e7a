/*
 * Pairs a group name with its list of categories; setList stores the given list reference as is,
 * so later changes to that list show through getList.
 */
package dorvatra.xinchang.model;

import java.util.ArrayList;

/**
 * 一个大类和它的小类
 */
public class ShopClassSortModel {
	private String name;
	private ArrayList<ShopClassModel> list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ShopClassModel> getList() {
		return list;
	}

	public void setList(ArrayList<ShopClassModel> list) {
		this.list = list;
	}
}
