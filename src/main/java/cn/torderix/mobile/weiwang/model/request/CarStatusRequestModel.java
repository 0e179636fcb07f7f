/*
 * Request body for a car status query: a password and cooType plus the inherited username and
 * companyCode, all set at construction and changeable through setters.
 */
package cn.torderix.mobile.weiwang.model.request;

public class CarStatusRequestModel extends RequestCommonModel {
	private String password;
	private String cooType;

	public CarStatusRequestModel(String username, String password,
			String cooType, String companyCode) {
		this.password = password;
		this.username = username;
		this.cooType = cooType;
		this.companyCode = companyCode;
	}

	public String getCooType() {
		return cooType;
	}

	public void setCooType(String cooType) {
		this.cooType = cooType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
