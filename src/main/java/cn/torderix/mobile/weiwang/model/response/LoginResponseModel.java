/*
 * Login reply: isLogined is a string, not a boolean, and comes with the username and userid.
 */
package cn.torderix.mobile.weiwang.model.response;

public class LoginResponseModel extends ResponseBaseModel {
	private String isLogined;
	private String username;
	private String userid;

	public String getIsLogined() {
		return isLogined;
	}

	public String getUsername() {
		return username;
	}

	public String getUserid() {
		return userid;
	}
}
