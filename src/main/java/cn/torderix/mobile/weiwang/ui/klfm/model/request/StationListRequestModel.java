/*
 * Request body for one page of stations under cid; page is passed as a String, and every field is
 * set once by the constructor.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.request;

import cn.torderix.mobile.weiwang.model.request.RequestCommonModel;

public class StationListRequestModel extends RequestCommonModel {
	private String openid;
	private String cid;
	private String page;

	public StationListRequestModel(String username, String openid, String cid, String page, String companyCode) {
		this.username = username;
		this.openid = openid;
		this.cid = cid;
		this.page = page;
		this.companyCode = companyCode;
	}
}
