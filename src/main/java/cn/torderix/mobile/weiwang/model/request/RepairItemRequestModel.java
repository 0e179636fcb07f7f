/*
 * Request model whose only constructor copies a username and a company code into fields inherited
 * from its base class.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 描述: 获取保养项目<br/>
 */
public class RepairItemRequestModel extends RequestCommonModel {

	public RepairItemRequestModel(String username, String companyCode) {
		this.username = username;
		this.companyCode = companyCode;
	}

}
