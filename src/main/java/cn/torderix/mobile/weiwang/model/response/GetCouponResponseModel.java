/*
 * Coupon claim reply holding a result string and a content string, both read-only.
 */
package cn.torderix.mobile.weiwang.model.response;

public class GetCouponResponseModel extends ResponseBaseModel {
	private String result;
	private String content;

	public String getResult() {
		return result;
	}

	public String getContent() {
		return content;
	}
}
