/*
 * Login request body: the inherited username and companyCode plus a password, all fixed by the
 * constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class LoginRequestModel extends RequestCommonModel {
	private String password;

	public LoginRequestModel(String username, String password, String companyCode) {
		this.username = username;
		this.password = password;
		this.companyCode = companyCode;
	}
}
