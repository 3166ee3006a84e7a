/*
 * Read-only second-hand category: ID, name and image string.
 */
package dorvatra.xinchang.model;

/**
 * 二手物品的分类
 */
public class OldGoodsModel {
	private String OldClassID;
	private String ClassName;
	private String ClassImage;

	public String getOldClassID() {
		return OldClassID;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getClassImage() {
		return ClassImage;
	}
}
