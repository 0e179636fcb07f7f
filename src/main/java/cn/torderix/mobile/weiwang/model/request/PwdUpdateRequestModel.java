/*
 * Password change request body: old and new password, a mobilePhone, a type and a code, plus
 * username and companyCode, every value a string fixed by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class PwdUpdateRequestModel extends RequestCommonModel {
	private String oldPassword;
	private String newPassword;
	private String mobilePhone;
	private String type;
	private String code;

	public PwdUpdateRequestModel(String username, String oldPassword, String newPassword, String mobilePhone, String type, String code, String companyCode) {
		this.username = username;
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.mobilePhone = mobilePhone;
		this.type = type;
		this.code = code;
		this.companyCode = companyCode;
	}
}
