/*
 * Body type for a BasePostBean: user name, company code, device and state, plus one online-session
 * record and a list of operation records, all set through setters.
 */
package cn.torderix.statistics.model;

import java.util.List;

public class UserMessageHttpBean implements BaseBody {
	private String username;
	private String companyCode;
	private String deviceId;
	private String state;
	/**
	 * Holds a single record, while userOperate holds a list of them.
	 */
	private UserMessageBean userOnline;
	private List<UserMessageBean> userOperate;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUserOnline(UserMessageBean userOnline) {
		this.userOnline = userOnline;
	}

	public void setUserOperate(List<UserMessageBean> userOperate) {
		this.userOperate = userOperate;
	}
}
