/*
 * Paged maintenance-history query body: page and pageSize are strings, and a status value travels
 * with password, username and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

public class MaintainHistoryRequestModel extends RequestCommonModel {
	private String password;
	private String page;
	private String pageSize;
	private String status;

	public MaintainHistoryRequestModel(String username, String password, String page, String pageSize, String status, String companyCode) {
		this.username = username;
		this.password = password;
		this.page = page;
		this.pageSize = pageSize;
		this.status = status;
		this.companyCode = companyCode;
	}
}
