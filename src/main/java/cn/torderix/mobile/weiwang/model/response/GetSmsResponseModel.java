/*
 * Reply with one int result, which reads 0 if never set.
 */
package cn.torderix.mobile.weiwang.model.response;

public class GetSmsResponseModel extends ResponseBaseModel {
	private int result;

	public int getResult() {
		return result;
	}
}
