/*
 * Privilege detail request body with an id and a type string; the two public constants hold the
 * type codes "1" and "3" for callers to pass as type.
 */
package cn.torderix.mobile.weiwang.model.request;

public class PrivilegeDetailRequestModel extends RequestCommonModel {
	public static final String TYPE_WASHCAR = "1";
	public static final String TPPE_MODIFIED = "3";

	private String id;
	private String type;

	public PrivilegeDetailRequestModel(String username, String id, String type, String companyCode) {
		this.username = username;
		this.id = id;
		this.type = type;
		this.companyCode = companyCode;
	}
}
