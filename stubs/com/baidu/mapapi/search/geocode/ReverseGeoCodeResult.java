// Stand-in for the Baidu geocoder's point-to-address result, built by GeoCoder from the city
// table: the address is province + city ("广东省广州市"; a municipality once, "北京市"). When
// nothing was found, error is RESULT_NOT_FOUND and getAddress()/getAddressDetail() are null.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String city;
	}

	private final String address;
	private final AddressComponent addressDetail;

	ReverseGeoCodeResult(ERRORNO error, String address, AddressComponent addressDetail) {
		super(error);
		this.address = address;
		this.addressDetail = addressDetail;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}
}
