/*
 * Paged score-record query body: page, pageSize and a typecode as strings, with password, username
 * and companyCode; every field is set only by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class MyScoreListRequestModel extends RequestCommonModel {
	private String password;
	private String page;
	private String pageSize;
	private String typecode;

	public MyScoreListRequestModel(String username, String password, String page, String pageSize, String typecode, String companyCode) {
		this.username = username;
		this.password = password;
		this.page = page;
		this.pageSize = pageSize;
		this.typecode = typecode;
		this.companyCode = companyCode;
	}
}
