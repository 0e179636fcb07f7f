/*
 * Activity entry reply: id, title, contents, a link url, a picture url and a limit, all strings,
 * with getters only and no setters.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ActivityResponseModel extends ResponseBaseModel {
	private String id;
	private String title;
	private String contents;
	private String url;
	private String picUrl;
	private String limit;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContents() {
		return contents;
	}

	public String getUrl() {
		return url;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getLimit() {
		return limit;
	}
}
