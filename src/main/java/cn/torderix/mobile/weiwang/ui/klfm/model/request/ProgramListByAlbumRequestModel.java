/*
 * Request body for one page of programmes in album aid; page is a String, so the caller formats
 * the number before passing it.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.request;

import cn.torderix.mobile.weiwang.model.request.RequestCommonModel;

public class ProgramListByAlbumRequestModel extends RequestCommonModel {
	private String openid;
	private String aid;
	private String page;

	public ProgramListByAlbumRequestModel(String username, String openid, String aid, String page, String companyCode) {
		this.username = username;
		this.openid = openid;
		this.aid = aid;
		this.page = page;
		this.companyCode = companyCode;
	}
}
