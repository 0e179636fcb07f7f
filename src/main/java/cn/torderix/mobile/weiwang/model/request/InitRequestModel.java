/*
 * Request body for app initialisation: the device's id, type, OS version and network, a lon/lat
 * position as strings, and the inherited username and companyCode, all set once by the
 * constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class InitRequestModel extends RequestCommonModel {
	private String deviceid;
	private String devicetype;
	private String osversion;
	private String network;
	private String lon;
	private String lat;

	public InitRequestModel(String username, String deviceid, String devicetype, String osversion, String network, String lon, String lat, String companyCode) {
		this.username = username;
		this.deviceid = deviceid;
		this.devicetype = devicetype;
		this.osversion = osversion;
		this.network = network;
		this.lon = lon;
		this.lat = lat;
		this.companyCode = companyCode;
	}
}
