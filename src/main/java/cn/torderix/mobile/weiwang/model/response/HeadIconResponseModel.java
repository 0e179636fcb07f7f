/*
 * Avatar reply holding an int result plus the image url.
 */
package cn.torderix.mobile.weiwang.model.response;

public class HeadIconResponseModel extends ResponseBaseModel {
	private int result;
	private String url;

	public int getResult() {
		return result;
	}

	public String getUrl() {
		return url;
	}
}
