/*
 * Request body for an insurance update: a name, the items, and a start and end date, each passed
 * as text, plus username and companyCode from the common base.
 */
package cn.torderix.mobile.weiwang.model.request;

public class InsuranceUpdateRequestModel extends RequestCommonModel {
	private String name;
	private String items;
	private String date;
	private String dateEnd;

	public InsuranceUpdateRequestModel(String username, String name, String items, String date, String dateEnd, String companyCode) {
		this.username = username;
		this.name = name;
		this.items = items;
		this.date = date;
		this.dateEnd = dateEnd;
		this.companyCode = companyCode;
	}
}
