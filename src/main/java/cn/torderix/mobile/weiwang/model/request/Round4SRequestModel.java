/*
 * Paged search request body: a lon/lat position, a range, an areaCode, a searchKey with its
 * searchType, a cooType and the password. Its twelve string arguments follow field order, username
 * first and companyCode last, so swapped strings compile without error.
 */
package cn.torderix.mobile.weiwang.model.request;

public class Round4SRequestModel extends RequestCommonModel {
	private String password;
	private String cooType;
	private String lon;
	private String lat;
	private String range;
	private String areaCode;
	private String searchKey;
	private String searchType;
	private String page;
	private String pageSize;

	public Round4SRequestModel(String username, String password, String cooType, String lon, String lat, String range, String areaCode, String searchKey, String searchType, String page, String pageSize, String companyCode) {
		this.username = username;
		this.password = password;
		this.cooType = cooType;
		this.lon = lon;
		this.lat = lat;
		this.range = range;
		this.areaCode = areaCode;
		this.searchKey = searchKey;
		this.searchType = searchType;
		this.page = page;
		this.pageSize = pageSize;
		this.companyCode = companyCode;
	}
}
