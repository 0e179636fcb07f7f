/*
 * Registration request body: account, dealer, personal, family and vehicle details kept as twenty
 * strings, plus the inherited username and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

public class RegisterRequestModel extends RequestCommonModel {
	private String password;
	private String mobile;
	private String code;
	private String dealerId;
	private String sex;
	private String name;
	private String carTypeId;
	private String carModelTypeId;
	private String birthday;
	private String vocation;
	private String profession;
	private String lpn;
	private String vin;
	private String engine;
	private String buyTime;
	private String maritalStatus;
	private String familyMember;
	private String address;
	private String licenseDate;
	private String inspection;

	/**
	 * Takes twenty-two positional strings in this exact order, username first and companyCode
	 * last; all share the String type, so swapping two arguments still compiles and only shows up
	 * as wrong data in the body.
	 */
	public RegisterRequestModel(String username, String password, String mobile, String code, String dealerId, String sex, String name, String carTypeId, String carModelTypeId, String birthday, String vocation, String profession, String lpn, String vin, String engine, String buyTime, String maritalStatus, String familyMember, String address, String licenseDate, String inspection, String companyCode) {
		this.username = username;
		this.password = password;
		this.mobile = mobile;
		this.code = code;
		this.dealerId = dealerId;
		this.sex = sex;
		this.name = name;
		this.carTypeId = carTypeId;
		this.carModelTypeId = carModelTypeId;
		this.birthday = birthday;
		this.vocation = vocation;
		this.profession = profession;
		this.lpn = lpn;
		this.vin = vin;
		this.engine = engine;
		this.buyTime = buyTime;
		this.maritalStatus = maritalStatus;
		this.familyMember = familyMember;
		this.address = address;
		this.licenseDate = licenseDate;
		this.inspection = inspection;
		this.companyCode = companyCode;
	}
}
