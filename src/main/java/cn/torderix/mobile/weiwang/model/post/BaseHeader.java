/*
 * Holds two string header values, a code and a signature, through plain getters and setters that
 * store whatever is passed, including null.
 */
package cn.torderix.mobile.weiwang.model.post;

public class BaseHeader {

	private String code;
	private String verificationcode;// 签名

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getVerificationcode() {
		return verificationcode;
	}

	public void setVerificationcode(String verificationcode) {
		this.verificationcode = verificationcode;
	}

}
