/*
 * Reply with an isSuccessful string and resultData text, each read through its getter.
 */
package cn.torderix.mobile.weiwang.model.response;

public class SysTimeResponseModel extends ResponseBaseModel {
	private String isSuccessful;
	private String resultData;

	public String getIsSuccessful() {
		return isSuccessful;
	}

	public String getResultData() {
		return resultData;
	}
}
