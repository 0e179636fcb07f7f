/*
 * Request holder of a field name, a value and an isUpdate flag string with the company code; this
 * constructor assigns no username.
 */
package cn.torderix.mobile.weiwang.model.request;

public class CheckRequestModel extends RequestCommonModel {
	private String field;
	private String value;
	private String isUpdate;

	public CheckRequestModel(String field, String value, String isUpdate, String companyCode) {
		this.field = field;
		this.value = value;
		this.isUpdate = isUpdate;
		this.companyCode = companyCode;
	}
}
