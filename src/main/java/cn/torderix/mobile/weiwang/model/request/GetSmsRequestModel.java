/*
 * Request holder of a user name, mobile number, type string and company code, assigned by the
 * constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class GetSmsRequestModel extends RequestCommonModel {
	private String mobile;
	private String type;

	public GetSmsRequestModel(String username, String mobile, String type, String companyCode) {
		this.username = username;
		this.mobile = mobile;
		this.type = type;
		this.companyCode = companyCode;
	}
}
