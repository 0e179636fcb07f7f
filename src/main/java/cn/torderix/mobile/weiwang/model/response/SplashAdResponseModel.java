/*
 * Reply holding one pictureUrl string.
 */
package cn.torderix.mobile.weiwang.model.response;

public class SplashAdResponseModel extends ResponseBaseModel {
	private String pictureUrl;

	public String getPictureUrl() {
		return pictureUrl;
	}
}
