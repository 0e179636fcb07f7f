package cn.torderix.statistics.model;

/**
 * 
 * 接口描述:客户端接口数据传输
 */
public class BaseHeader {
	/**
	 * Plain holder for code and verificationcode. The accessors do no checking or conversion.
	 */
	private String code;
	private String verificationcode;
	
	/**
	 * 获取code
	 * @return code
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 设置code
	 * @param code
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 获取verificationcode
	 * @return verificationcode
	 */
	public String getVerificationcode() {
		return verificationcode;
	}

	/**
	 * 设置verificationcode
	 * @param verificationcode
	 */
	public void setVerificationcode(String verificationcode) {
		this.verificationcode = verificationcode;
	}
}
