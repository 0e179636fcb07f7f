package cn.torderix.mobile.weiwang.model.request;

/**
 * 洗车店列表 (C1035): sort order (1 distance, 2 orders, 3 price), city, search text, the user's
 * position and the page.
 */
public class WashCarRequestModel extends RequestCommonModel {
	private String type;
	private String cityCode;
	private String search;
	private String lon;
	private String lat;
	private String page;

	public WashCarRequestModel(String username, String type, String cityCode, String search, String lon,
			String lat, String page, String companyCode) {
		this.username = username;
		this.type = type;
		this.cityCode = cityCode;
		this.search = search;
		this.lon = lon;
		this.lat = lat;
		this.page = page;
		this.companyCode = companyCode;
	}
}
