/*
 * Score query body holding password plus the inherited username and companyCode, all set by the
 * constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class MyScoreRequestModel extends RequestCommonModel {
	private String password;

	public MyScoreRequestModel(String username, String password, String companyCode) {
		this.username = username;
		this.password = password;
		this.companyCode = companyCode;
	}
}
