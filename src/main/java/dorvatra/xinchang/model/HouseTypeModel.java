/*
 * Holds one supply type's id, name and price unit; only the name getter runs its stored value
 * through DecodeUtils.decode, while the id and price unit come back exactly as set.
 */
package dorvatra.xinchang.model;

import dorvatra.xinchang.utils.DecodeUtils;

public class HouseTypeModel {
	private String supplytypeid;
	private String supplytypename;
	private String priceunit;
	
	public String getSupplytypeid() {
		return supplytypeid;
	}

	public void setSupplytypeid(String supplytypeid) {
		this.supplytypeid = supplytypeid;
	}

	public String getSupplytypename() {
		return DecodeUtils.decode(supplytypename);
	}

	public void setSupplytypename(String supplytypename) {
		this.supplytypename = supplytypename;
	}

	public String getPriceunit() {
		return priceunit;
	}
	
	public void setPriceunit(String priceunit) {
		this.priceunit = priceunit;
	}

}
