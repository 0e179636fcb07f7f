/*
 * Request holder of a user name, an id, a type and a company code, all assigned by the
 * constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class AppraiseQueryRequestModel extends RequestCommonModel {
	private String id;
	private String type;

	public AppraiseQueryRequestModel(String username, String id, String type, String companyCode) {
		this.username = username;
		this.id = id;
		this.type = type;
		this.companyCode = companyCode;
	}
}
