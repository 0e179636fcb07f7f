/*
 * One traffic violation: content, address, a date held as a long, and fine and points as strings.
 * content is the only field with a setter, so it alone can be rewritten.
 */
package cn.torderix.mobile.weiwang.model.response;

public class ViolationResponseDetailModel extends ResponseBaseModel {
	private String content;
	private String address;
	private long date;
	private String fine;
	private String points;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public long getDate() {
		return date;
	}

	public String getFine() {
		return fine;
	}

	public String getPoints() {
		return points;
	}
}
