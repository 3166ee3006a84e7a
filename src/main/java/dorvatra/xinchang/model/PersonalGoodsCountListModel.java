/*
 * Serializable, read-only row of a product's purchased and used quantities, both held as text.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;

/**
 * 商品的购买和使用数量(PersonalGoodsCountListAdapter)
 */
public class PersonalGoodsCountListModel implements Serializable {
	private String goodsImage;
	private String goodsName;
	private String goodsNum;
	private String useNum;

	public String getGoodsImage() {
		return goodsImage;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsNum() {
		return goodsNum;
	}

	public String getUseNum() {
		return useNum;
	}
}
