/*
 * Profile update request: the user name, the company code and eleven profile strings, all assigned
 * by the one constructor, with no getters.
 */
package cn.torderix.mobile.weiwang.model.request;

public class AccountUpdateRequestModel extends RequestCommonModel {
	private String name;
	private String sex;
	private String birthday;
	private String phoneNum;
	private String vocation;
	private String profession;
	private String maritalStatus;
	private String familyMember;
	private String address;
	private String licenseDate;
	private String inspection;

	/**
	 * Thirteen String parameters come in a fixed order, username first and companyCode last.
	 * Swapped arguments at a call site still compile and land in the wrong field.
	 */
	public AccountUpdateRequestModel(String username, String name, String sex, String birthday, String phoneNum, String vocation, String profession, String maritalStatus, String familyMember, String address, String licenseDate, String inspection, String companyCode) {
		this.username = username;
		this.name = name;
		this.sex = sex;
		this.birthday = birthday;
		this.phoneNum = phoneNum;
		this.vocation = vocation;
		this.profession = profession;
		this.maritalStatus = maritalStatus;
		this.familyMember = familyMember;
		this.address = address;
		this.licenseDate = licenseDate;
		this.inspection = inspection;
		this.companyCode = companyCode;
	}
}
