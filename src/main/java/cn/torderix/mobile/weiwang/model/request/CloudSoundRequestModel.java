/*
 * Paged request of user name, password, page and pageSize strings plus company code, all assigned
 * by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class CloudSoundRequestModel extends RequestCommonModel {
	private String password;
	private String page;
	private String pageSize;

	public CloudSoundRequestModel(String username, String password, String page, String pageSize, String companyCode) {
		this.username = username;
		this.password = password;
		this.page = page;
		this.pageSize = pageSize;
		this.companyCode = companyCode;
	}
}
