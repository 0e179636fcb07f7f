/*
 * Request body with username, companyCode, a type and a tid; the constructor sets every field and
 * none has a setter.
 */
package cn.torderix.mobile.weiwang.ui.klfm.model.request;

import cn.torderix.mobile.weiwang.model.request.RequestCommonModel;

public class ConcernRequestModel extends RequestCommonModel {
	private String type;
	private String tid;

	public ConcernRequestModel(String username, String type, String tid, String companyCode) {
		this.username = username;
		this.type = type;
		this.tid = tid;
		this.companyCode = companyCode;
	}
}
