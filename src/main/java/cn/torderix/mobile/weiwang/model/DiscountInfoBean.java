/*
 * Mutable holder for a clock string and a discount string; setters store values as given, with no
 * parsing or checks, and both start null.
 */
package cn.torderix.mobile.weiwang.model;

public class DiscountInfoBean {
	private String clock;
	private String discount;
	public String getClock() {
		return clock;
	}
	public void setClock(String clock) {
		this.clock = clock;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	


}
