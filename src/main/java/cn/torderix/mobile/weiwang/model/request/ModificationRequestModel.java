package cn.torderix.mobile.weiwang.model.request;

/**
 * 改装店列表 (C1034): city, sort order (1 distance, 2 orders, 3 price), part (1 chassis, 2 body,
 * 3 engine, 4 tyres), the user's position and the page.
 */
public class ModificationRequestModel extends RequestCommonModel {
	private String cityCode;
	private String type;
	private String part;
	private String lon;
	private String lat;
	private String page;

	public ModificationRequestModel(String username, String cityCode, String type, String part, String lon,
			String lat, String page, String companyCode) {
		this.username = username;
		this.cityCode = cityCode;
		this.type = type;
		this.part = part;
		this.lon = lon;
		this.lat = lat;
		this.page = page;
		this.companyCode = companyCode;
	}
}
