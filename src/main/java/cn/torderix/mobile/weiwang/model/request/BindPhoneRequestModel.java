/*
 * Request holder of user name, password, mobile phone and SMS code strings with the company code,
 * all assigned in the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class BindPhoneRequestModel extends RequestCommonModel {
	private String password;
	private String mobilePhone;
	private String smsValidCode;

	public BindPhoneRequestModel(String username, String password, String mobilePhone, String smsValidCode, String companyCode) {
		this.username = username;
		this.password = password;
		this.mobilePhone = mobilePhone;
		this.smsValidCode = smsValidCode;
		this.companyCode = companyCode;
	}
}
