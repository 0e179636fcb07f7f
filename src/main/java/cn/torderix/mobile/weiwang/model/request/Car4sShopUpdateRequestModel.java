/*
 * Request holder of a user name, one id and the company code, assigned by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class Car4sShopUpdateRequestModel extends RequestCommonModel {
	private String id;

	public Car4sShopUpdateRequestModel(String username, String id, String companyCode) {
		this.username = username;
		this.id = id;
		this.companyCode = companyCode;
	}
}
