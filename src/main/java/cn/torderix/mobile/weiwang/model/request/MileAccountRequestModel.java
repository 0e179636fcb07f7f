/*
 * Request body for mileage history records that selects a mileageScope and a contentType,
 * alongside a password and the inherited username and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 里程度量历史记录请求实体类
 * 
 */
public class MileAccountRequestModel extends RequestCommonModel {
	/**
	 * Scope codes provided for mileageScope; the constructor and setter accept any string.
	 */
	public static final String MILEAGE_SCOPE_ZERO = "ZERO";
	public static final String MILEAGE_SCOPE_LAST = "LAST";
	/**
	 * Content-type codes provided for contentType, also unchecked when assigned.
	 */
	public static final String CONTENT_TYPE_TIME = "TIME";
	public static final String CONTENT_TYPE_MILEAGE = "MILEAGE";
	public static final String CONTENT_TYPE_POWER = "POWER";

	private String mileageScope;
	private String contentType;
	private String password;

	/**
	 * The order is username, password, mileageScope, contentType, companyCode; password comes
	 * second though it is assigned last, and all five are Strings, so order mistakes are not
	 * caught at compile time.
	 */
	public MileAccountRequestModel(String username, String password, String mileageScope, String contentType, String companyCode) {
		this.username = username;
		this.mileageScope = mileageScope;
		this.contentType = contentType;
		this.companyCode = companyCode;
		this.password = password;
	}

	public String getMileageScope() {
		return mileageScope;
	}

	public void setMileageScope(String mileageScope) {
		this.mileageScope = mileageScope;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
