/*
 * Pair of strings, verificationcode and code, set together at construction and replaceable through
 * setters; it does not extend RequestCommonModel.
 */
package cn.torderix.mobile.weiwang.model.request;

public class RequestHeaderModel {
	private String verificationcode;
	private String code;
	public RequestHeaderModel(String verificationcode, String code) {
		this.verificationcode = verificationcode;
		this.code = code;
	}
	public String getVerificationcode() {
		return verificationcode;
	}
	public void setVerificationcode(String verificationcode) {
		this.verificationcode = verificationcode;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
}
