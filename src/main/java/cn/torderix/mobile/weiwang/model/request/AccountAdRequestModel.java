/*
 * Request holder of user name, type and company code strings, all assigned by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class AccountAdRequestModel extends RequestCommonModel {
	private String type;

	public AccountAdRequestModel(String username, String type, String companyCode) {
		this.username = username;
		this.type = type;
		this.companyCode = companyCode;
	}
}
