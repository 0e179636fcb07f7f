/*
 * Extends ModificationBean with a single read-only picUrl string.
 */
package cn.torderix.mobile.weiwang.model.response;

import cn.torderix.mobile.weiwang.model.ModificationBean;

public class ModificationResponseModel extends ModificationBean {
	private String picUrl;

	public String getPicUrl() {
		return picUrl;
	}
}
