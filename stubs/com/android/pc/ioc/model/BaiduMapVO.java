// Stand-in for the result bean of the vendored com.android.pc framework's map-app launcher: a flag
// and a message.
package com.android.pc.ioc.model;

public class BaiduMapVO {

	private int bdFlag;
	private String bdMessage;

	public int getBdFlag() {
		return bdFlag;
	}

	public void setBdFlag(int bdFlag) {
		this.bdFlag = bdFlag;
	}

	public String getBdMessage() {
		return bdMessage;
	}

	public void setBdMessage(String bdMessage) {
		this.bdMessage = bdMessage;
	}
}
