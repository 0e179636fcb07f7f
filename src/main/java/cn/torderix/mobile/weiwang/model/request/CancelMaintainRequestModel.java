/*
 * Request holder of user name, password and an id, plus company code, all assigned by the
 * constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class CancelMaintainRequestModel extends RequestCommonModel {
	private String password;
	private String id;

	public CancelMaintainRequestModel(String username, String password, String id, String companyCode) {
		this.username = username;
		this.password = password;
		this.id = id;
		this.companyCode = companyCode;
	}
}
