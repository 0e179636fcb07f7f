/*
 * Request holder of just user name, password and company code, assigned by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class EnvironmentRequestModel extends RequestCommonModel {
	private String password;

	public EnvironmentRequestModel(String username, String password, String companyCode) {
		this.username = username;
		this.password = password;
		this.companyCode = companyCode;
	}
}
