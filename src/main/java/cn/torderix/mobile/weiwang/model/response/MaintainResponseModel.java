/*
 * Reply that reports isBizSuccessful as a string rather than a boolean.
 */
package cn.torderix.mobile.weiwang.model.response;

public class MaintainResponseModel extends ResponseBaseModel {
	private String isBizSuccessful;

	public String getIsBizSuccessful() {
		return isBizSuccessful;
	}
}
