/*
 * FragmentRecord fills one of these per call-log row and DialAdapter reads it for display. When
 * the log has no cached name, name already holds the number. id has a setter but no getter.
 */
package cn.torderix.mobile.weiwang.ui.callphone;

/**
 * 一条通话记录：记录 id、号码、联系人名称（没有时为号码）、通话类型（CallLog.Calls 的来电/去电/未接）和显示用的日期。
 */
public class CallLogBean {
	private int id;
	private String number;
	private String name;
	private int type;
	private String date;

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
