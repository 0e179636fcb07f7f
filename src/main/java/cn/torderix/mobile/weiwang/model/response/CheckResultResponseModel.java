/*
 * Reply holding one resultData string, exposed only through its getter.
 */
package cn.torderix.mobile.weiwang.model.response;

public class CheckResultResponseModel extends ResponseBaseModel {
	private String resultData;

	public String getResultData() {
		return resultData;
	}
}
