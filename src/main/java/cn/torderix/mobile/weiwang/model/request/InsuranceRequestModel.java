/*
 * Request body for insurance appointment info that carries only the inherited username and
 * companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 保险预约信息请求实体
 * 
 */
public class InsuranceRequestModel extends RequestCommonModel {

	public InsuranceRequestModel(String username, String companyCode) {
		this.username = username;
		this.companyCode = companyCode;
	}
}
