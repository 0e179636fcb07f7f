package cn.torderix.mobile.weiwang.model.request;

/**
 * 检车点列表 (C1036): city, sort order (1 distance, 2 orders, 3 price), check item (1 electrics,
 * 2 power train and chassis), search text, the user's position and the page.
 */
public class CheckCarRequestModel extends RequestCommonModel {
	private String cityCode;
	private String type;
	private String checkItem;
	private String search;
	private String lon;
	private String lat;
	private String page;

	public CheckCarRequestModel(String username, String cityCode, String type, String checkItem,
			String search, String lon, String lat, String page, String companyCode) {
		this.username = username;
		this.cityCode = cityCode;
		this.type = type;
		this.checkItem = checkItem;
		this.search = search;
		this.lon = lon;
		this.lat = lat;
		this.page = page;
		this.companyCode = companyCode;
	}
}
