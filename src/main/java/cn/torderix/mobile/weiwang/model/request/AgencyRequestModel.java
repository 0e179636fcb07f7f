/*
 * Request holder for a search by province, city, name, type and city code, with page as a string.
 * The constructor sets these plus the inherited user name and company code.
 */
package cn.torderix.mobile.weiwang.model.request;

public class AgencyRequestModel extends RequestCommonModel {
	private String province;
	private String city;
	private String name;
	private String type;
	private String page;
	private String cityCode;

	public AgencyRequestModel(String username, String province, String city, String name, String type, String page, String cityCode, String companyCode) {
		this.username = username;
		this.province = province;
		this.city = city;
		this.name = name;
		this.type = type;
		this.page = page;
		this.cityCode = cityCode;
		this.companyCode = companyCode;
	}
}
