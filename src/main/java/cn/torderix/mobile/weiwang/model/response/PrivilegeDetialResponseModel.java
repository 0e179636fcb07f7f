/*
 * Privilege detail reply: a result, a top picture url, an array of further picture urls and a
 * lat/lon pair. getPicUrls returns the stored array itself, so a caller's changes to it show in
 * this object.
 */
package cn.torderix.mobile.weiwang.model.response;

public class PrivilegeDetialResponseModel extends ResponseBaseModel {
	private String result;
	private String picUrlTop;
	private String[] picUrls;
	private String lat;
	private String lon;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getPicUrlTop() {
		return picUrlTop;
	}

	public String[] getPicUrls() {
		return picUrls;
	}

	public void setPicUrls(String[] picUrls) {
		this.picUrls = picUrls;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
