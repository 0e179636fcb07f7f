/*
 * Base that the request bodies extend, keeping username and companyCode protected so subclass
 * constructors assign them directly.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 请求体公共字段
 */
public class RequestCommonModel implements RequestModel {
	protected String username;
	protected String companyCode;

	public RequestCommonModel() {
	}

	public RequestCommonModel(String username, String companyCode) {
		this.username = username;
		this.companyCode = companyCode;
	}
}
