/*
 * Main weather request body: a position passed as lat then lon strings, in that constructor order,
 * plus username and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

public class MainWeatherRequestModel extends RequestCommonModel {
	private String lat;
	private String lon;

	public MainWeatherRequestModel(String username, String lat, String lon, String companyCode) {
		this.username = username;
		this.lat = lat;
		this.lon = lon;
		this.companyCode = companyCode;
	}
}
