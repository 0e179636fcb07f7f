/*
 * Serializable, read-only record of a place: id, name, address, phone, and latitude and longitude
 * kept as strings. Only deserialization or reflection can fill it.
 */
package cn.torderix.mobile.weiwang.model;

import java.io.Serializable;

public class ModificationBean implements Serializable {
	private String id;
	private String name;
	private String address;
	private String phone;
	private String lat;
	private String lon;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
