/*
 * Weather request body carrying both a lat/lon pair and a city id and code. type is a String,
 * while TYPE_LATLON (1) and TYPE_CITY (2) are ints, so callers must turn the chosen constant into
 * text.
 */
package cn.torderix.mobile.weiwang.model.request;

public class WeatherRequestModel extends RequestCommonModel {
	public static final int TYPE_LATLON = 1;
	public static final int TYPE_CITY = 2;

	private String lat;
	private String lon;
	private String cityId;
	private String cityCode;
	private String type;

	public WeatherRequestModel(String username, String lat, String lon, String cityId, String cityCode, String type, String companyCode) {
		this.username = username;
		this.lat = lat;
		this.lon = lon;
		this.cityId = cityId;
		this.cityCode = cityCode;
		this.type = type;
		this.companyCode = companyCode;
	}
}
