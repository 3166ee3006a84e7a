/*
 * Serializable row of one group-buy order, with prices and counts as text and a list of
 * SalePhotoModel pictures.
 */
package dorvatra.xinchang.model;

import java.io.Serializable;
import java.util.List;

/**
 * 团购订单列表：State 0待付款,1已付款未消费,2已消费,3已结算
 */
public class PersonalSaleOrderListModel implements Serializable {
	private String ID;
	/**
	 * Serializing this order also writes the list and each element, so both must be serializable
	 * at runtime or writing throws NotSerializableException.
	 */
	private List<SalePhotoModel> photos;
	private String State;
	private String GoodsName;
	private String GoodsPrice;
	private String GoodsNum;
	private String TotalPrice;
	private String GroupCode;
	private String PaymentTotalPrice;
	private String OrderNum;
	/**
	 * Integral, OrderNum and the prices are strings, not numbers.
	 */
	private String Integral;

	public String getID() {
		return ID;
	}

	public List<SalePhotoModel> getPhotos() {
		return photos;
	}

	public String getState() {
		return State;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public String getGoodsNum() {
		return GoodsNum;
	}

	public String getTotalPrice() {
		return TotalPrice;
	}

	public String getGroupCode() {
		return GroupCode;
	}

	public String getPaymentTotalPrice() {
		return PaymentTotalPrice;
	}

	public String getOrderNum() {
		return OrderNum;
	}

	public String getIntegral() {
		return Integral;
	}

	/**
	 * The only setter, so the order state can change in place after payment or use.
	 */
	public void setState(String state) {
		State = state;
	}
}
