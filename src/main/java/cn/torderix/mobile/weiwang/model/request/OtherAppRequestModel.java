/*
 * Request body with an ostype and a type value, plus username and companyCode, all set once by the
 * constructor as strings.
 */
package cn.torderix.mobile.weiwang.model.request;

public class OtherAppRequestModel extends RequestCommonModel {
	private String ostype;
	private String type;

	public OtherAppRequestModel(String username, String ostype, String type, String companyCode) {
		this.username = username;
		this.ostype = ostype;
		this.type = type;
		this.companyCode = companyCode;
	}
}
