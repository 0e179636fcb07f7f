/*
 * Request body that carries only the inherited username and companyCode, both set by the single
 * constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 账户信息请求实体
 * 
 */
public class AccountRequestModel extends RequestCommonModel {

	public AccountRequestModel(String username, String companyCode) {
		this.username = username;
		this.companyCode = companyCode;
	}
}
