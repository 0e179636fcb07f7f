/*
 * Response model that adds a discount id, a phone number and a list of discount info beans to the
 * inherited response fields. Each accessor stores or returns the reference as given, and all three
 * stay null until their setters run.
 */
package cn.torderix.mobile.weiwang.model.response;

import cn.torderix.mobile.weiwang.model.DiscountInfoBean;

import java.util.List;

public class RepairTimeResponseModel extends ResponseBaseModel {

	private String discountId;
	private String phone;
	private List<DiscountInfoBean> discountInfo;

	public String getDiscountId() {
		return discountId;
	}

	public void setDiscountId(String discountId) {
		this.discountId = discountId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<DiscountInfoBean> getDiscountInfo() {
		return discountInfo;
	}

	public void setDiscountInfo(List<DiscountInfoBean> discountInfo) {
		this.discountInfo = discountInfo;
	}

}
