/*
 * Gift reply: the gift, awards, a code, a limit, a status and a url, each a read-only string with
 * no setter in this class.
 */
package cn.torderix.mobile.weiwang.model.response;

public class GiftResponseModel extends ResponseBaseModel {
	private String gift;
	private String awards;
	private String code;
	private String limit;
	private String status;
	private String url;

	public String getGift() {
		return gift;
	}

	public String getAwards() {
		return awards;
	}

	public String getCode() {
		return code;
	}

	public String getLimit() {
		return limit;
	}

	public String getStatus() {
		return status;
	}

	public String getUrl() {
		return url;
	}
}
