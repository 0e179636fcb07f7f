/*
 * Serializable reply part holding isSuccessful as a string and an errorMsg, both read-only.
 */
package cn.torderix.mobile.weiwang.model.response;

import java.io.Serializable;

public class ResponseCommonModel implements Serializable {
	private String isSuccessful;
	private String errorMsg;

	public String getIsSuccessful() {
		return isSuccessful;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
