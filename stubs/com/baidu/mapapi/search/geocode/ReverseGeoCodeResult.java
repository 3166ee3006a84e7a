/*
 * Stand-in for Baidu's map search SDK (not served by any registry): only the members that the app
 * calls, written from its calls. No geocoding service is called: the result is built by its maker.
 */
package com.baidu.mapapi.search.geocode;

/**
 * The address found for a point.
 */
public class ReverseGeoCodeResult {
	/** Parts of the address. */
	public static class AddressComponent {
		public String city;
	}

	private final AddressComponent addressDetail = new AddressComponent();

	public ReverseGeoCodeResult(String city) {
		addressDetail.city = city;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
