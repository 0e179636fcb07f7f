/*
 * Request body for a mobile phone binding check that holds the phone number and companyCode; the
 * inherited username is never assigned here.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 手机号绑定检查请求实体类
 */
public class CheckBindRequestModel extends RequestCommonModel {
	private String mobilePhone;

	public CheckBindRequestModel(String mobilephone, String companyCode) {
		this.mobilePhone = mobilephone;
		this.companyCode = companyCode;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilephone) {
		this.mobilePhone = mobilephone;
	}
}
