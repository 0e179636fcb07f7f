/*
 * Version request body holding a type and a version string, with username and companyCode, set
 * once by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class VersionRequestModel extends RequestCommonModel {
	private String type;
	private String version;

	public VersionRequestModel(String username, String type, String version, String companyCode) {
		this.username = username;
		this.type = type;
		this.version = version;
		this.companyCode = companyCode;
	}
}
