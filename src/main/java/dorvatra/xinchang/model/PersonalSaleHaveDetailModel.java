/*
 * Read-only detail of one group-buy order, with all prices and the quantity held as strings.
 */
package dorvatra.xinchang.model;

import android.text.TextUtils;

/**
 * 团购订单详情
 */
public class PersonalSaleHaveDetailModel {
	private String ID;
	private String GoodsID;
	private String GoodsName;
	private String GroupBiref;
	/**
	 * GoodsPrice, ShopPrice, PaymentTotalPrice and TotalPrice are text; parse them before any
	 * arithmetic.
	 */
	private String GoodsPrice;
	private String ShopPrice;
	private String Status;
	/**
	 * GroupBiref keeps that spelling, and getGroupBiref follows it.
	 */
	private String GroupCode;
	private String GoodsNum;
	private String PaymentTotalPrice;
	private String TotalPrice;

	public String getID() {
		return ID;
	}

	public String getGoodsID() {
		return GoodsID;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getGroupBiref() {
		return GroupBiref;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public String getShopPrice() {
		return ShopPrice;
	}

	public String getStatus() {
		return Status;
	}

	public String getGroupCode() {
		return GroupCode;
	}

	public String getGoodsNum() {
		return GoodsNum;
	}

	public String getPaymentTotalPrice() {
		return PaymentTotalPrice;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public boolean isEmpty() {
		// An order whose ID is null or zero-length is treated as absent.
		return TextUtils.isEmpty(ID);
	}
}
