/*
 * One outlet in a reply, read-only through getters; AgencyActivity shows all three fields and
 * dials phone on tap.
 */
package cn.torderix.mobile.weiwang.model.response;

public class AgencyResponseModel extends ResponseBaseModel {
	private String name;
	private String address;
	private String phone;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}
}
