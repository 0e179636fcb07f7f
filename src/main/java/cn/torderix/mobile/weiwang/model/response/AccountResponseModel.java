/*
 * Account profile reply holding the user's avatar, phone, car, insurance and dealer information
 * along with personal details, every value kept as a string.
 */
package cn.torderix.mobile.weiwang.model.response;

public class AccountResponseModel extends ResponseBaseModel {
	private String picUrl;
	private String phoneNum;
	private String phoneStatus;
	/**
	 * carInfo, insurance and car4sInfo are plain strings rather than nested models, so any
	 * structure inside them has to be read out by the caller.
	 */
	private String carInfo;
	private String insurance;
	private String car4sInfo;
	private String companyId;
	private String name;
	private String sex;
	private String maritalStatus;
	private String address;
	private String familyMember;
	private String birthday;
	private String license;
	private String inspection;
	private String vocation;
	private String profession;

	public String getPicUrl() {
		return picUrl;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPhoneStatus() {
		return phoneStatus;
	}

	/**
	 * phoneStatus, car4sInfo and companyId are the only fields with setters, so these three are
	 * the only values that can change after the object is built.
	 */
	public void setPhoneStatus(String phoneStatus) {
		this.phoneStatus = phoneStatus;
	}

	public String getCarInfo() {
		return carInfo;
	}

	public String getInsurance() {
		return insurance;
	}

	public String getCar4sInfo() {
		return car4sInfo;
	}

	public void setCar4sInfo(String car4sInfo) {
		this.car4sInfo = car4sInfo;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public String getAddress() {
		return address;
	}

	public String getFamilyMember() {
		return familyMember;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getLicense() {
		return license;
	}

	public String getInspection() {
		return inspection;
	}

	public String getVocation() {
		return vocation;
	}

	public String getProfession() {
		return profession;
	}
}
