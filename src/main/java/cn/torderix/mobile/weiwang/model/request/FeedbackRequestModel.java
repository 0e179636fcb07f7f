/*
 * Request body for submitting feedback: a phone number and suggestion text plus the inherited
 * username and companyCode.
 */
package cn.torderix.mobile.weiwang.model.request;

/**
 * 反馈请求实体
 * 
 */
public class FeedbackRequestModel extends RequestCommonModel {
	private String phone;
	private String suggestions;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(String suggestions) {
		this.suggestions = suggestions;
	}

	/**
	 * Arguments run username, phone, suggestions, companyCode; all are Strings, so swapping phone
	 * and suggestions still compiles.
	 */
	public FeedbackRequestModel(String username, String phone,
			String suggestions, String companyCode) {
		this.username = username;
		this.phone = phone;
		this.suggestions = suggestions;
		this.companyCode = companyCode;
	}
}
