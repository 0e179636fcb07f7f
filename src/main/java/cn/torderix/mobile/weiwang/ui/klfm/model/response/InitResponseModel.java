package cn.torderix.mobile.weiwang.ui.klfm.model.response;

import cn.torderix.mobile.weiwang.model.response.ResponseBaseModel;

/**
 * Reply to the FM init (IRSKLFM0001): the FM session id the other FM requests send as openid.
 */
public class InitResponseModel extends ResponseBaseModel {
	private String openid;

	public String getOpenid() {
		return openid;
	}
}
