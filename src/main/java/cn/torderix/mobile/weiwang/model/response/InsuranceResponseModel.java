/*
 * Insurance reply: name, items, and start and end dates held as longs, each 0 when never set.
 */
package cn.torderix.mobile.weiwang.model.response;

public class InsuranceResponseModel extends ResponseBaseModel {
	private String name;
	private long date;
	private long dateEnd;
	private String items;

	public String getName() {
		return name;
	}

	public long getDate() {
		return date;
	}

	public long getDateEnd() {
		return dateEnd;
	}

	public String getItems() {
		return items;
	}
}
