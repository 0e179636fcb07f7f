/*
 * Request holder pairing a mobile number with an SMS code, plus user name and company code, all
 * assigned by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class CheckCodeRequestModel extends RequestCommonModel {
	private String mobilePhone;
	private String smsValidCode;

	public CheckCodeRequestModel(String username, String mobilePhone, String smsValidCode, String companyCode) {
		this.username = username;
		this.mobilePhone = mobilePhone;
		this.smsValidCode = smsValidCode;
		this.companyCode = companyCode;
	}
}
