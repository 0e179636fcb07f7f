/*
 * Serializable, read-only banner record of id, ad type, picture and URL strings; with no setters,
 * only deserialization or reflection can fill it.
 */
package cn.torderix.mobile.weiwang.model;

import java.io.Serializable;

public class AccountAdBannerBean implements Serializable {
	private String id;
	private String adType;
	private String pciture;
	private String url;

	public String getId() {
		return id;
	}

	public String getAdType() {
		return adType;
	}

	public String getPciture() {
		return pciture;
	}

	public String getUrl() {
		return url;
	}
}
