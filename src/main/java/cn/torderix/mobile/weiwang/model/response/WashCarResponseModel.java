package cn.torderix.mobile.weiwang.model.response;

public class WashCarResponseModel extends ResponseBaseModel {
	private String id;
	private String name;
	private String address;
	private String phone;
	private String picUrl;
	private String getStatus;
	private String lat;
	private String lon;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getGetStatus() {
		return getStatus;
	}

	public void setGetStatus(String getStatus) {
		this.getStatus = getStatus;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}
}
