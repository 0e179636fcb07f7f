/*
 * Score change request body: a typecode, an increment and a remark, with password, username and
 * companyCode; increment is passed as text, not as a number.
 */
package cn.torderix.mobile.weiwang.model.request;

public class ScoreChangeRequestModel extends RequestCommonModel {
	private String password;
	private String typecode;
	private String increment;
	private String remark;

	public ScoreChangeRequestModel(String username, String password, String typecode, String increment, String remark, String companyCode) {
		this.username = username;
		this.password = password;
		this.typecode = typecode;
		this.increment = increment;
		this.remark = remark;
		this.companyCode = companyCode;
	}
}
