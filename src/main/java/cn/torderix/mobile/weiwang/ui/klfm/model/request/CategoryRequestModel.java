/*
 * Request body made of the inherited username and companyCode plus openid and source, all set once
 * by the constructor.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.request;

import cn.torderix.mobile.weiwang.model.request.RequestCommonModel;

public class CategoryRequestModel extends RequestCommonModel {
	private String openid;
	private String source;

	public CategoryRequestModel(String username, String openid, String source, String companyCode) {
		this.username = username;
		this.openid = openid;
		this.source = source;
		this.companyCode = companyCode;
	}
}
