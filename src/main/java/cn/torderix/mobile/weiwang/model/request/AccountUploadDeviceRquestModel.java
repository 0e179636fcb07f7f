/*
 * Request body for uploading an account's device details: ostype and deviceno on top of the
 * inherited username and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 账户设备信息上传请求实体
 * 
 */
public class AccountUploadDeviceRquestModel extends RequestCommonModel {
	private String ostype;
	private String deviceno;

	/**
	 * Sets only the two device fields; username and companyCode are not assigned here, so they
	 * keep whatever the superclass gives them.
	 */
	public AccountUploadDeviceRquestModel(String ostype, String deviceno) {
		this.ostype = ostype;
		this.deviceno = deviceno;
	}

	public AccountUploadDeviceRquestModel(String username, String ostype,
			String deviceno, String companyCode) {
		this.username = username;
		this.ostype = ostype;
		this.deviceno = deviceno;
		this.companyCode = companyCode;
	}

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public String getDeviceno() {
		return deviceno;
	}

	public void setDeviceno(String deviceno) {
		this.deviceno = deviceno;
	}
}
