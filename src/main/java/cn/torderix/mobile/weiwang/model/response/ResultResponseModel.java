/*
 * Reply holding a single result string, read through its getter.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ResultResponseModel extends ResponseBaseModel {
	private String result;

	public String getResult() {
		return result;
	}
}
