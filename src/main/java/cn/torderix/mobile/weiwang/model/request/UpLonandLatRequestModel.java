/*
 * Request body sending a type, a lon/lat position and two phone numbers, mobile and passvityPhone,
 * together with username and companyCode, each set once by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class UpLonandLatRequestModel extends RequestCommonModel {
	private String type;
	private String lon;
	private String lat;
	private String mobile;
	private String passvityPhone;

	public UpLonandLatRequestModel(String username, String type, String lon, String lat, String mobile, String passvityPhone, String companyCode) {
		this.username = username;
		this.type = type;
		this.lon = lon;
		this.lat = lat;
		this.mobile = mobile;
		this.passvityPhone = passvityPhone;
		this.companyCode = companyCode;
	}
}
