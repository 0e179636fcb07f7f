/*
 * Request body with username, openid, companyCode, a radio id rid and a clockid; every field is
 * fixed by the constructor.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.request;

import cn.torderix.mobile.weiwang.model.request.RequestCommonModel;

public class ProgramListByRadioRequestModel extends RequestCommonModel {
	private String openid;
	private String rid;
	private String clockid;

	public ProgramListByRadioRequestModel(String username, String openid, String rid, String clockid, String companyCode) {
		this.username = username;
		this.openid = openid;
		this.rid = rid;
		this.clockid = clockid;
		this.companyCode = companyCode;
	}
}
