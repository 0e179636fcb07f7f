/*
 * Paged search request: province, city, name and city code, with page and pageSize as strings,
 * plus the inherited user name and company code.
 */
package cn.torderix.mobile.weiwang.model.request;

public class Car4sRequestModel extends RequestCommonModel {
	private String province;
	private String city;
	private String page;
	private String pageSize;
	private String name;
	private String cityCode;

	public Car4sRequestModel(String username, String province, String city, String page, String pageSize, String name, String cityCode, String companyCode) {
		this.username = username;
		this.province = province;
		this.city = city;
		this.page = page;
		this.pageSize = pageSize;
		this.name = name;
		this.cityCode = cityCode;
		this.companyCode = companyCode;
	}
}
