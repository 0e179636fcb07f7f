/*
 * Paged request built from user name, password, coordinate type, longitude, latitude, range, page
 * and pageSize, all strings. The constructor takes lon before lat.
 */
package cn.torderix.mobile.weiwang.model.request;

public class ChargersRequestModel extends RequestCommonModel {
	private String password;
	private String cooType;
	private String lon;
	private String lat;
	private String range;
	private String page;
	private String pageSize;

	public ChargersRequestModel(String username, String password, String cooType, String lon, String lat, String range, String page, String pageSize, String companyCode) {
		this.username = username;
		this.password = password;
		this.cooType = cooType;
		this.lon = lon;
		this.lat = lat;
		this.range = range;
		this.page = page;
		this.pageSize = pageSize;
		this.companyCode = companyCode;
	}
}
