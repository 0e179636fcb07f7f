/*
 * Violation query body naming a car by carNo, engineNo and vin, with username and companyCode, all
 * fixed by the constructor.
 */
package cn.torderix.mobile.weiwang.model.request;

public class ViolationRequestModel extends RequestCommonModel {
	private String carNo;
	private String engineNo;
	private String vin;

	public ViolationRequestModel(String username, String carNo, String engineNo, String vin, String companyCode) {
		this.username = username;
		this.carNo = carNo;
		this.engineNo = engineNo;
		this.vin = vin;
		this.companyCode = companyCode;
	}
}
