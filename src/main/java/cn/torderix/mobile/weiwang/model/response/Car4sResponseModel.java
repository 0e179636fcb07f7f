/*
 * Dealer reply: id, name, address, phone and hotLine, plus lat and lon kept as strings, so any map
 * use needs a numeric parse first.
 */
package cn.torderix.mobile.weiwang.model.response;

public class Car4sResponseModel extends ResponseBaseModel {
	private String id;
	private String name;
	private String address;
	private String phone;
	private String hotLine;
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

	public String getHotLine() {
		return hotLine;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
